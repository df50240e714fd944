// Stand-in for the Fyber Marketplace SDK (an ad service, not rebuilt): only what the tracker reads.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    /** The version this stand-in reports; settable so that a run can try another. */
    public static String version = "7.8.4";

    /**
     * Returns whatever the settable field holds, unlike the SDK, whose reported version is fixed
     * by its build.
     */
    public static String getVersion() {
        return version;
    }
}
