/*
 * Loads one of three bundled text assets and shows it in a TextView. process picks the file from
 * the type string and returns its text, and onResult sets that returned string on the view.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.obrafen.familytracker.logic.activity.UserProtocolActivity;

import app.net.task.BackgroundTask;
import app.ui.AppConfig;

public class PrivacyTextLoadTask extends BackgroundTask {

    public final String type;


    public final TextView textView;

    public PrivacyTextLoadTask(UserProtocolActivity activity, String type, TextView textView) {
        this.type = type;

        this.textView = textView;
    }

    @Override
    @SuppressLint("WrongThread")
    public Object process(Object data) {
        String fileName = "";
        // Type mapping: "1" is user_privacy.txt, "2" is user_agreement.txt and "3" is
        // user_policy.txt.
        if (type.equals("1")) {
            fileName = "user_privacy.txt";
        } else if (type.equals("2")) {
            fileName = "user_agreement.txt";
        } else if (type.equals("3")) {
            fileName = "user_policy.txt";
        } else {
            // Any other type returns an empty string, so the view ends up blank and no asset is
            // read.
            return "";
        }

        return AppConfig.readAsset(fileName, null);
    }

    @Override
    public void onResult(Object result) {
        String text = (String) result;

        textView.setText(text);
    }
}
