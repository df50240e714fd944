/*
 * Turns an event name and a parameter map into one INFO log line through Logger, with the params
 * serialized by org.json.
 */
package app.ads.tracker.sdk.events;

import app.ads.tracker.sdk.util.LogLevel;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports each event as one log line: its name, then its params as JSON.
 */
public class EventReporter {

    public HashMap<String, Object> createParams() {
        return new HashMap<>();
    }

    public void report(String name, HashMap<String, Object> params) {
        // The test helper Events.named relies on this exact shape: the name, one space, then a
        // JSON object starting with a brace.
        Logger.log(LogLevel.INFO, name + " " + new JSONObject(params));
    }
}
