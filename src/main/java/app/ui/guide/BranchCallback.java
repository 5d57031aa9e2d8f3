package app.ui.guide;

import android.util.Log;

import com.obrafen.familytracker.logic.start.LauncherActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class BranchCallback implements Branch.BranchReferralInitListener {

    public BranchCallback(LauncherActivity activity) {
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        String result = "";
        // Logs referring params on success or the error's message otherwise; referringParams is
        // assumed non-null on success.
        if(error == null){
            result = referringParams.toString();
        }else{
            result = error.getMessage();
        }
        Log.i("BRANCH SDK", result);
    }
}
