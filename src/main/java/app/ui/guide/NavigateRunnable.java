/*
 * Sends the user onward from the launcher: when LauncherActivity.isPaid reports the activity as
 * paid it starts the Home target, otherwise the MainPay target, and the launcher activity finishes
 * in either case.
 */
package app.ui.guide;

import app.activity.ActivityStack;
import com.obrafen.familytracker.logic.start.LauncherActivity;

public class NavigateRunnable implements Runnable {

    public final LauncherActivity activity;

    public NavigateRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(LauncherActivity.isPaid(activity)) {
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.Home", null, -1);
        }else{
            ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.MainPay", null, -1);
        }
        activity.finish();
    }
}
