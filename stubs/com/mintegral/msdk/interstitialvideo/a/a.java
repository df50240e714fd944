// Stand-in for the Mintegral SDK's internal interstitial video object (an ad service, not rebuilt).
package com.mintegral.msdk.interstitialvideo.a;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;

public class a {
    /** The app's listener. */
    public InterstitialVideoListener a;
}
