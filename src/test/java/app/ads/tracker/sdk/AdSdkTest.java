package app.ads.tracker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: init hooks each ad SDK found at a supported version, so its ads' activities reach
 * the network's adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** Opens one ad of each network, with the least data that makes its adapter report. */
    static void openOneAdOfEachNetwork() {
        AdOverlayInfoParcel info = new AdOverlayInfoParcel();
        info.a = new AdOverlayInfoParcel.ClickThrough();
        info.a.a = Intent.ACTION_VIEW;
        info.a.b = "https://googleads.g.doubleclick.net/aclk?adurl=https://example.com";
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdActivity.KEY, info);
        Robolectric.buildActivity(AdActivity.class, new Intent().putExtra(AdActivity.KEY, bundle)).create().start();

        ActivityController<InneractiveFullscreenAdActivity> fyber = Robolectric.buildActivity(InneractiveFullscreenAdActivity.class).create();
        fyber.get().g = new InneractiveFullscreenAdActivity.DisplayController();
        fyber.get().g.t = new InneractiveFullscreenAdActivity.UnitDisplayType();
        fyber.get().g.t.stringValue = "interstitial";
        fyber.start();

        ActivityController<MTGRewardVideoActivity> mintegral = Robolectric.buildActivity(MTGRewardVideoActivity.class).create();
        mintegral.get().l = new MTGRewardVideoActivity.Player();
        mintegral.get().l.a = new MTGRewardVideoActivity.Controller();
        mintegral.get().l.a.m = new com.mintegral.msdk.video.bt.module.b.a();
        mintegral.start();
    }

    @Test
    public void initHooksEachSupportedNetwork() throws Exception {
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
        openOneAdOfEachNetwork();

        assertTrue(Events.logged("admob: found Admob adapter"));
        assertTrue(Events.logged("fyber: sdk version 7.8.4: OK!"));
        assertTrue(Events.logged("mintegral: sdk version MAL_15.4.21: OK!"));
        assertEquals("admob", Events.only("updateClickURL").getString("publisher_network"));
        assertEquals("fyber", Events.named("onFullScreenAdShow").get(0).getString("publisher_network"));
        assertEquals("mintegral", Events.named("onFullScreenAdShow").get(1).getString("publisher_network"));
    }

    @Test
    public void unsupportedVersionLogsTheWarningAndHooksNothing() throws Exception {
        InneractiveAdManager.version = "7.0.0";
        try {
            AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
            openOneAdOfEachNetwork();
        } finally {
            InneractiveAdManager.version = "7.8.4";
        }

        assertTrue(Events.logged("fyber: sdk version 7.0.0: Warning! Latest supported version:7.8.4"));
        assertEquals("mintegral", Events.only("onFullScreenAdShow").getString("publisher_network"));
    }
}
