package app.ui.guide;

import android.util.Log;

import com.obrafen.familytracker.logic.start.LauncherActivity;

import d.a.b.g;

import org.json.JSONObject;

public class BranchCallback implements d.a.b.e_2.c_2 {

    public BranchCallback(LauncherActivity activity) {
    }

    @Override
    public void a(JSONObject referringParams, g error) {
        String result = "";
        // Logs referring params on success or the error's a field otherwise; referringParams is
        // assumed non-null on success.
        if(error == null){
            result = referringParams.toString();
        }else{
            result = error.a;
        }
        Log.i("BRANCH SDK", result);
    }
}
