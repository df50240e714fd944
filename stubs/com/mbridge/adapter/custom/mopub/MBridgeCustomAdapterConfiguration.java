// Stand-in for the MBridge SDK's adapter configuration (an ad service, not rebuilt): it tells the SDK version.
package com.mbridge.adapter.custom.mopub;

public class MBridgeCustomAdapterConfiguration {
    /** The version this stand-in reports; settable so that a run can try another. */
    public static String SDK_VERSION = "MAL_16.0.11";
}
