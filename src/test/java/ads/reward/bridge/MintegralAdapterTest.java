/*
 * Robolectric tests of the Mintegral adapter across the older and the MBridge SDK classes. Each
 * test builds a reward video activity, fills the inner chain the hook reads (l, a, m for the ad
 * object and q for the campaign), starts it, and checks the events parsed back from the log. The
 * class of the ad object sets the reported ad_type and decides which wrapper replaces its listener
 * field a. appCalls collects, in order, the method names the app's recorder listener receives.
 */
package ads.reward.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.Events;

import com.mbridge.adapter.custom.mopub.MBridgeCustomAdapterConfiguration;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RobolectricTestRunner supplies the Application and the activity controllers without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {
    /**
     * JUnit makes a new test instance per test method, so this list starts empty each time.
     */
    final List<String> appCalls = new ArrayList<>();

    @Before
    public void init() {
        // Runs before every test, so the adapters are hooked before any activity opens.
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills every campaign field the show event reports. packageName becomes target_id, and
     * clickURL is used instead when packageName is empty.
     */
    static Campaign campaign(String packageName) {
        Campaign campaign = new Campaign();
        campaign.packageName = packageName;
        campaign.clickURL = "https://click.example.com/c?id=9";
        campaign.campaignUnitId = "unit-12";
        campaign.videoUrlEncode = "https://cdn.example.com/v.mp4";
        campaign.id = "cmp-34";
        campaign.iconUrl = "https://cdn.example.com/icon.png";
        campaign.imageUrl = "https://cdn.example.com/image.jpg";
        return campaign;
    }

    /** Opens the reward video activity with its inner chain l -> a -> m filled as the SDK fills it. */
    public static MTGRewardVideoActivity show(Object adObject, Campaign campaign) {
        // The inner fields are filled between create and start, and the events are checked only
        // after start.
        ActivityController<MTGRewardVideoActivity> controller = Robolectric.buildActivity(MTGRewardVideoActivity.class).create();
        MTGRewardVideoActivity activity = controller.get();
        activity.l = new MTGRewardVideoActivity.Player();
        activity.l.a = new MTGRewardVideoActivity.Controller();
        activity.l.a.m = adObject;
        // A null campaign, which AdSdkTest passes, still produces a show event.
        activity.q = campaign;
        controller.start();
        return activity;
    }

    @Test
    public void rewardedShowReportsTheCampaignAndWrapsTheListener() throws Exception {
        com.mintegral.msdk.video.bt.module.b.a rewarded = new com.mintegral.msdk.video.bt.module.b.a();
        // The recorder stands in for the app's listener; after the show, the hook must have
        // replaced it with MintegralRewardListener.
        rewarded.a = Events.recorder(RewardVideoListener.class, appCalls);
        show(rewarded, campaign("com.example.game"));

        JSONObject show = Events.only("onFullScreenAdShow");
        assertEquals("mintegral", show.getString("publisher_network"));
        // The older SDK is reported with the first entry of the mintegral config, not the latest
        // one.
        assertEquals("MAL_15.4.21", show.getString("ad_sdk"));
        assertEquals("rewarded_video", show.getString("ad_type"));
        assertEquals("com.example.game", show.getString("target_id"));
        assertEquals("unit-12", show.getString("placement_id"));
        assertEquals("https://cdn.example.com/v.mp4", show.getString("video_urls"));
        assertEquals("cmp-34", show.getString("creative_id"));
        // JSON writes each slash escaped with a backslash; the array holds the icon URL, then the
        // image URL.
        assertEquals("[\"https:\\/\\/cdn.example.com\\/icon.png\",\"https:\\/\\/cdn.example.com\\/image.jpg\"]",
                show.getJSONArray("end_card_urls").toString());
        assertTrue(rewarded.a instanceof MintegralRewardListener);
    }

    @Test
    public void interstitialClickAndCloseReachTheAdapterAndTheAppsListener() throws Exception {
        // An inner object of this interstitial class makes the show report ad_type interstitial.
        com.mintegral.msdk.interstitialvideo.a.a interstitial = new com.mintegral.msdk.interstitialvideo.a.a();
        interstitial.a = Events.recorder(InterstitialVideoListener.class, appCalls);
        show(interstitial, campaign("com.example.game"));

        // Each call goes through field a, which now holds the hook's wrapper, so the adapter sees
        // it before the recorder does.
        interstitial.a.onAdShow();
        interstitial.a.onVideoAdClicked("p", "unit-12");
        interstitial.a.onAdClose(true);
        // This click after close still reaches the app (the last entry of appCalls), but
        // Events.only below requires exactly one onAdClick.
        interstitial.a.onVideoAdClicked("p", "unit-12");

        // The show, click and dismiss events all carry the guid of the same shown ad.
        String guid = Events.only("onFullScreenAdShow").getString("ad_guid");
        assertEquals("interstitial", Events.only("onFullScreenAdShow").getString("ad_type"));
        assertEquals(guid, Events.only("onAdClick").getString("ad_guid"));
        assertEquals(guid, Events.only("onAdDismiss").getString("ad_guid"));
        assertEquals(Arrays.asList("onAdShow", "onVideoAdClicked", "onAdClose", "onVideoAdClicked"), appCalls);
    }

    /**
     * The test class path holds the older SDK's marker class too, so this starts from the state
     * that initialize leaves when only MBridge is present.
     */
    @Test
    public void mbridgeShowClickAndCloseThroughItsHook() throws Exception {
        // These four fields are the only state this adapter gets before registerListener runs;
        // initialize is never called.
        MintegralAdapter adapter = new MintegralAdapter();
        adapter.networkConfig = AdSdk.getInstance().networkRegistry.getNetworkConfig("mintegral");
        adapter.sdkVersion = MBridgeCustomAdapterConfiguration.SDK_VERSION;
        adapter.useMbridge = true;
        adapter.sdkDetected = true;
        adapter.registerListener();

        com.mbridge.msdk.video.bt.module.b.a rewarded = new com.mbridge.msdk.video.bt.module.b.a();
        rewarded.a = Events.recorder(com.mbridge.msdk.out.RewardVideoListener.class, appCalls);
        com.mbridge.msdk.out.Campaign campaign = new com.mbridge.msdk.out.Campaign();
        campaign.packageName = "com.example.bridge";
        ActivityController<MBRewardVideoActivity> controller = Robolectric.buildActivity(MBRewardVideoActivity.class).create();
        controller.get().l = new MBRewardVideoActivity.Player();
        controller.get().l.a = new MBRewardVideoActivity.Controller();
        controller.get().l.a.m = rewarded;
        // Same l, a, m and q chain as show(), but on MBridge's activity and campaign classes,
        // which show() does not accept.
        controller.get().q = campaign;
        controller.start();
        rewarded.a.onVideoAdClicked("p", "u");
        // The MBridge close callback also carries a reward name and amount; the recorder keeps
        // only the method name.
        rewarded.a.onAdClose(true, "coins", 1f);

        JSONObject show = Events.only("onFullScreenAdShow");
        assertEquals("MAL_16.0.11", show.getString("ad_sdk"));
        assertEquals("rewarded_video", show.getString("ad_type"));
        assertEquals("com.example.bridge", show.getString("target_id"));
        assertEquals(show.getString("ad_guid"), Events.only("onAdClick").getString("ad_guid"));
        assertEquals(show.getString("ad_guid"), Events.only("onAdDismiss").getString("ad_guid"));
        // Only the two explicit calls appear, so opening and starting the activity called nothing
        // on the app's listener.
        assertEquals(Arrays.asList("onVideoAdClicked", "onAdClose"), appCalls);
    }

    @Test
    public void mbridgeWrappersPassVideoLoadSuccessOnAsItIs() {
        // A null second argument shows that load success needs no adapter: both wrappers pass the
        // call straight on.
        new MbRewardListener(Events.recorder(com.mbridge.msdk.out.RewardVideoListener.class, appCalls), null).onVideoLoadSuccess("p", "u");
        new MbInterstitialListener(Events.recorder(com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener.class, appCalls), null)
                .onVideoLoadSuccess("p", "u");

        assertEquals(Arrays.asList("onVideoLoadSuccess", "onVideoLoadSuccess"), appCalls);
    }

    @Test
    public void emptyPackageNameFallsBackToTheClickUrl() throws Exception {
        // The ad object has no listener set; only the show event is checked.
        show(new com.mintegral.msdk.video.bt.module.b.a(), campaign(""));

        // With packageName empty, the campaign's clickURL becomes target_id.
        assertEquals("https://click.example.com/c?id=9", Events.only("onFullScreenAdShow").getString("target_id"));
    }

    @Test
    public void innerObjectOfAnotherClassIsShownAsUnknownAndKeepsTheListener() throws Exception {
        // An MBridge ad object placed under the older SDK's activity matches none of the classes
        // that hook expects.
        com.mbridge.msdk.video.bt.module.b.a other = new com.mbridge.msdk.video.bt.module.b.a();
        com.mbridge.msdk.out.RewardVideoListener listener = Events.recorder(com.mbridge.msdk.out.RewardVideoListener.class, appCalls);
        other.a = listener;
        show(other, campaign("com.example.game"));

        // An unrecognised inner object is still reported as a show, with ad_type unknown.
        assertEquals("unknown", Events.only("onFullScreenAdShow").getString("ad_type"));
        // The app's listener is left in place, not wrapped.
        assertSame(listener, other.a);
    }
}
