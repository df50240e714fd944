/*
 * Checks AdSdk.init from end to end. After init, one ad activity per network is opened, and the
 * log must show each network's detection line and its first reported event. The second test lowers
 * the Fyber version to an unsupported one around init, then restores it in finally so later tests
 * see 7.8.4 again.
 */
package app.ads.tracker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.reward.bridge.MintegralAdapterTest;
import app.mediation.admob.AdmobAdapterTest;
import app.mediation.fyber.FyberAdapterTest;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: init hooks each ad SDK found at a supported version, so its ads' activities reach
 * the network's adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** Opens one ad of each network: an AdMob click-through, a Fyber and a Mintegral show. */
    static void openOneAdOfEachNetwork() {
        // AdMob is opened only as a click-through, which reports updateClickURL rather than a
        // show.
        AdmobAdapterTest.open(AdmobAdapterTest.clickThrough("https://googleads.g.doubleclick.net/aclk?adurl=https://example.com"));
        // A null app listener still yields a Fyber show event.
        FyberAdapterTest.show("interstitial", null);
        // A null campaign still yields the second show event, this one from Mintegral.
        MintegralAdapterTest.show(new com.mintegral.msdk.video.bt.module.b.a(), null);
    }

    @Test
    public void initHooksEachSupportedNetwork() throws Exception {
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
        openOneAdOfEachNetwork();

        assertTrue(Events.logged("admob: found Admob adapter"));
        assertTrue(Events.logged("fyber: sdk version 7.8.4: OK!"));
        assertTrue(Events.logged("mintegral: sdk version MAL_15.4.21: OK!"));
        assertEquals("admob", Events.only("updateClickURL").getString("publisher_network"));
        // Show events are read in the order they were logged: Fyber first, then Mintegral.
        assertEquals("fyber", Events.named("onFullScreenAdShow").get(0).getString("publisher_network"));
        assertEquals("mintegral", Events.named("onFullScreenAdShow").get(1).getString("publisher_network"));
    }

    @Test
    public void unsupportedVersionLogsTheWarningAndHooksNothing() throws Exception {
        // The detected Fyber version is this static field, so it must be changed before init reads
        // it.
        InneractiveAdManager.version = "7.0.0";
        try {
            AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
            openOneAdOfEachNetwork();
        } finally {
            InneractiveAdManager.version = "7.8.4";
        }

        assertTrue(Events.logged("fyber: sdk version 7.0.0: Warning! Latest supported version:7.8.4"));
        // With Fyber not hooked, Mintegral's show is the only show event.
        assertEquals("mintegral", Events.only("onFullScreenAdShow").getString("publisher_network"));
    }
}
