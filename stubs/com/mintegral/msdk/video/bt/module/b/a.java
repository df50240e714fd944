// Stand-in for the Mintegral SDK's internal rewarded video object (an ad service, not rebuilt).
package com.mintegral.msdk.video.bt.module.b;

import com.mintegral.msdk.out.RewardVideoListener;

public class a {
    /** The app's listener. */
    public RewardVideoListener a;
}
