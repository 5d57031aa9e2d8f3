/*
 * Reads facts about the running app from system services reached through the application in
 * ApplicationHolder: the current process name and the default display's width and height.
 */
package app.permission;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.view.Display;
import android.view.WindowManager;

import app.resources.ApplicationHolder;

import java.util.List;

public class SystemInfo {

    public static Boolean isMiui;
    public static Boolean isMeizu;

    /**
     * Matches this process id against the running-process list and returns its name, or "" when it
     * is not listed.
     */
    public static String getProcessName() {
        Application context = ApplicationHolder.getInstance().application;
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may return no list, which is read as this process not being listed.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Reads the default display of the application's window manager with the deprecated getHeight;
     * getScreenWidth below does the same with getWidth.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        WindowManager windowManager = ((WindowManager) ApplicationHolder.getInstance().application.
                getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        WindowManager windowManager = ((WindowManager) ApplicationHolder.getInstance().application.
                getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }
}
