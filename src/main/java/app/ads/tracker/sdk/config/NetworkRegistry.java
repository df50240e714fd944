/*
 * Maps a lowercase network key to its NetworkConfig; the entries are fixed in the constructor, and
 * any other key returns null.
 */
package app.ads.tracker.sdk.config;

import java.util.HashMap;

/**
 * The supported SDK versions per network. A network with no entry has no version check.
 */
public class NetworkRegistry {
    private final HashMap<String, NetworkConfig> configs = new HashMap<>();

    public NetworkRegistry() {
        // the older Mintegral SDK, then MBridge
        configs.put("mintegral", new NetworkConfig("MAL_15.4.21", "MAL_16.0.11"));
        configs.put("fyber", new NetworkConfig("7.8.4"));
    }

    public NetworkConfig getNetworkConfig(String name) {
        return configs.get(name);
    }
}
