/*
 * Pairs each SDK log level with the android.util.Log priority that Logger passes to Log.println.
 */
package app.ads.tracker.sdk.util;

import android.util.Log;

public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    INFO(Log.INFO);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
