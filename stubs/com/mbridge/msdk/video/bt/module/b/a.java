// Stand-in for the MBridge SDK's internal rewarded video object (an ad service, not rebuilt).
package com.mbridge.msdk.video.bt.module.b;

import com.mbridge.msdk.out.RewardVideoListener;

public class a {
    /** The app's listener. */
    public RewardVideoListener a;
}
