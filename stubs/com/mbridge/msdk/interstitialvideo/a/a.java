// Stand-in for the MBridge SDK's internal interstitial video object (an ad service, not rebuilt).
package com.mbridge.msdk.interstitialvideo.a;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;

public class a {
    /** The app's listener. */
    public InterstitialVideoListener a;
}
