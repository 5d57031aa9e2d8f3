package app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.resources.ApplicationHolder;

import java.util.LinkedList;

/**
 * Process-wide registry of live activities, kept in creation order with the most recently started
 * or resumed last. BaseActivity adds to it in onCreate, moves itself to the end in onStart and
 * onResume and removes itself in onDestroy. Callers that read the list should use getActivities,
 * which returns a shallow copy.
 */
public class ActivityStack {

    public static volatile ActivityStack instance;

    public final LinkedList<Activity> activities;
    public Activity currentActivity;
    public String packageName;

    /**
     * packageName stays null if the application is not yet registered when the stack is first
     * created; setPackageName can fill it in later.
     */
    public ActivityStack() {
        activities = new LinkedList<>();
        if (ApplicationHolder.getInstance().application != null) {
            packageName = ApplicationHolder.getInstance().application.getPackageName();
        }
    }

    /**
     * Only the "native" type yields a class name; "webapp", "webview" and any other type return
     * null. A name starting with "." is taken as relative to packageName, and any other name as
     * already complete. Either way the "Activity" suffix is appended.
     */
    public String resolveTarget(Context context, String type, String name) {
        if ("native".equalsIgnoreCase(type)) {
            if (name.startsWith(".")) {
                return packageName + name + "Activity";
            } else {
                return name + "Activity";
            }
        } else if ("webapp".equalsIgnoreCase(type)) {
            return null;
        } else if ("webview".equalsIgnoreCase(type)) {
            return null;
        }
        return null;
    }

    /**
     * Returns false only when no activity matches the intent. An empty or null action keeps
     * whatever component the passed intent already names.
     */
    public boolean startTarget(String action, Intent intent, int requestCode) {
        Activity activity = getTopActivity();
        boolean status;

        if (intent == null) {
            intent = new Intent();
        }
        if (!(action == null || "".equals(action))) {
            String packageName = activity != null ? activity.getApplicationContext().getPackageName()
                    : ApplicationHolder.getInstance().application.getPackageName();
            intent.setClassName(packageName, resolveTarget(activity, "native", action));
        }
        try {
            // With no activity on the stack the application context starts the activity. That
            // needs FLAG_ACTIVITY_NEW_TASK, and there is no result to deliver in that case.
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationHolder.getInstance().application.startActivity(intent);
            }
            status = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            status = false;
        }

        return status;
    }

    /**
     * A null argument is ignored, so the current instance can't be cleared through this method.
     */
    public static void setInstance(ActivityStack activityStack) {
        if (activityStack == null) {
            return;
        }

        instance = activityStack;
    }

    /**
     * Double-checked lazy creation on a volatile field: the second null test inside the lock stops
     * two threads from each creating a stack.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public LinkedList<Activity> getActivities() {
        return (LinkedList<Activity>) activities.clone();
    }

    /**
     * Moves a started activity to the end, so a result it receives before onResume shows its
     * dialogs on it and not on the finishing activity that returned the result.
     */
    public void onActivityStarted(Activity activity) {
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
        // Do nothing
    }

    public void onActivitySaveState(Activity activity, Bundle bundle) {
        // Do nothing
    }

    public void onActivityPaused(Activity activity) {
        // Do nothing
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Activity getTopActivity() {
        return activities.peekLast();
    }
}
