/*
 * Holds one network's supported SDK version strings in the order given; the last one counts as the
 * latest.
 */
package app.ads.tracker.sdk.config;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK versions supported for one ad network, oldest first.
 */
public class NetworkConfig {
    public List<String> supportedVersions;

    public NetworkConfig(String... supportedVersions) {
        this.supportedVersions = Arrays.asList(supportedVersions);
    }

    public String getLatestVersion() {
        // With no versions given, the index is -1 and get throws.
        return supportedVersions.get(supportedVersions.size() - 1);
    }
}
