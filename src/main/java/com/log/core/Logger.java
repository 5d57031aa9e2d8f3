/*
 * Writes debug lines through the shared instance and error lines through the static method, both
 * tagged "Quark".
 */
package com.log.core;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {

    public static Logger instance = new Logger();

    public void log(String message) {
        Log.d("Quark", message);
    }

    public static void error(String message) {
        Log.e("Quark", message);
    }
}
