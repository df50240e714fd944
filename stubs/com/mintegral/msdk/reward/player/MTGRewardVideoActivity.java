// Stand-in for the Mintegral SDK's reward video activity (an ad service, not rebuilt): the SDK's internal
// objects that the tracker reads, under plain class names and the SDK's field names.
package com.mintegral.msdk.reward.player;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

public class MTGRewardVideoActivity extends Activity {
    /** The player, filled by the SDK. */
    public Player l;
    /** The campaign shown. */
    public Campaign q;

    public static class Player {
        public Controller a;
    }

    public static class Controller {
        /** The ad object: a com.mintegral.msdk.video.bt.module.b.a or a com.mintegral.msdk.interstitialvideo.a.a. */
        public Object m;
    }
}
