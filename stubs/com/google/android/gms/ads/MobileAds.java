// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): only what the tracker reads.
package com.google.android.gms.ads;

public class MobileAds {
    /** The version this stand-in reports; settable so that a run can try another. */
    public static String versionString = "23.0.0";

    /**
     * Returns whatever the settable field holds, unlike the SDK, whose version string is fixed by
     * its build.
     */
    public static String getVersionString() {
        return versionString;
    }
}
