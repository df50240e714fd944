// Stand-in for the MBridge SDK's reward video activity (an ad service, not rebuilt): the SDK's internal
// objects that the tracker reads, under plain class names and the SDK's field names.
package com.mbridge.msdk.reward.player;

import android.app.Activity;

import com.mbridge.msdk.out.Campaign;

public class MBRewardVideoActivity extends Activity {
    /** The player, filled by the SDK. */
    public Player l;
    /** The campaign shown. */
    public Campaign q;

    public static class Player {
        public Controller a;
    }

    public static class Controller {
        /** The ad object: a com.mbridge.msdk.video.bt.module.b.a or a com.mbridge.msdk.interstitialvideo.a.a. */
        public Object m;
    }
}
