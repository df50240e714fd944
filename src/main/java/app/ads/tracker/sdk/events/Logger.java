/*
 * Writes every SDK message to the platform log under one fixed tag, which the tests read back
 * through ShadowLog.
 */
package app.ads.tracker.sdk.events;

import app.ads.tracker.sdk.util.LogLevel;

import android.util.Log;

public class Logger {
    public static final String TAG = "AdSdk";

    public static void log(LogLevel level, String message) {
        Log.println(level.priority, TAG, message);
    }
}
