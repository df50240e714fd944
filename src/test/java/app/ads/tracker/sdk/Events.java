/*
 * Test helper that reads the SDK's log through ShadowLog: event lines are picked out by a name
 * prefix and their JSON is parsed back. recorder builds a dynamic proxy for any listener interface
 * that records each method name called and returns null.
 */
package app.ads.tracker.sdk;

import app.ads.tracker.sdk.events.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the SDK logged in a test, and records the calls an app's listener receives.
 */
public class Events {

    /** The params of each event of that name, in the order reported. */
    public static List<JSONObject> named(String name) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            // The "name {" prefix skips plain text lines and names that only start with this one.
            // The substring drops the name and the space, leaving the JSON object.
            if (item.msg.startsWith(name + " {")) events.add(new JSONObject(item.msg.substring(name.length() + 1)));
        }
        return events;
    }

    public static JSONObject only(String name) throws JSONException {
        List<JSONObject> events = named(name);
        // Fails on zero or duplicate events with a message such as "2 onAdDismiss events".
        if (events.size() != 1) throw new AssertionError(events.size() + " " + name + " events");
        return events.get(0);
    }

    /**
     * The whole message must match, as with the detection lines that AdSdkTest checks.
     */
    public static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.msg.equals(line)) return true;
        }
        return false;
    }

    /** A listener that adds the name of each method called on it to calls. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Returning null suits void methods; a method with a primitive return type would fail
            // when null is unboxed.
            return null;
        }));
    }
}
