/*
 * Robolectric tests for the Fyber hook. show fills the display controller field g with a listener,
 * unit type and campaign data, then starts the activity. The hook then reports a show and replaces
 * g.c with a ClickInterceptingListener. appListener records what the app's listener receives, so
 * the forwarding order can be checked.
 */
package app.mediation.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.Events;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.AdContent;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.Campaign;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.DisplayController;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.SpotContent;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.SpotParams;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.UnitDisplayType;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity.Video;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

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

@RunWith(RobolectricTestRunner.class)
public class FyberAdapterTest {
    final List<String> appCalls = new ArrayList<>();
    /**
     * Built per test instance, so each test's recorder writes to its own empty appCalls.
     */
    final InneractiveFullscreenAdEventsListener appListener = Events.recorder(InneractiveFullscreenAdEventsListener.class, appCalls);

    @Before
    public void init() {
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Opens the ad's activity with its controller filled as the SDK fills it. */
    public static InneractiveFullscreenAdActivity show(String type, InneractiveFullscreenAdEventsListener listener) {
        // The type string decides the outcome: "rewarded" reports rewarded_video, "interstitial"
        // reports a show, and "banner" reports nothing.
        ActivityController<InneractiveFullscreenAdActivity> controller = Robolectric.buildActivity(InneractiveFullscreenAdActivity.class).create();
        DisplayController display = new DisplayController();
        // c is the app's listener; AdSdkTest passes null here.
        display.c = listener;
        display.t = new UnitDisplayType();
        display.t.stringValue = type;
        display.u = new SpotContent();
        Campaign campaign = display.u.c = new Campaign();
        campaign.c = "https://cdn.example.com/video.mp4";
        campaign.q = new SpotParams();
        // SpotParams.b is reported as placement_id.
        campaign.q.b = "150942";
        campaign.r = new AdContent();
        // In AdContent, a becomes creative_id, b becomes target_id, and g.e is the end card URL;
        // campaign.c is the video URL.
        campaign.r.a = "crid-77";
        campaign.r.b = "https://play.google.com/store/apps/details?id=com.example.app";
        campaign.r.g = new Video();
        campaign.r.g.e = "https://cdn.example.com/endcard.html";
        // Set between create and start, like the inner fields in the Mintegral test.
        controller.get().g = display;
        return controller.start().get();
    }

    @Test
    public void showReportsTheAdAndWrapsTheListener() throws Exception {
        InneractiveFullscreenAdActivity activity = show("rewarded", appListener);

        JSONObject show = Events.only("onFullScreenAdShow");
        assertEquals("fyber", show.getString("publisher_network"));
        assertEquals("7.8.4", show.getString("ad_sdk"));
        assertEquals("rewarded_video", show.getString("ad_type"));
        assertEquals("150942", show.getString("placement_id"));
        assertEquals("crid-77", show.getString("creative_id"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", show.getString("target_id"));
        assertEquals("https://cdn.example.com/endcard.html", show.getJSONArray("end_card_urls").getString(0));
        assertEquals("https://cdn.example.com/video.mp4", show.getString("video_urls"));
        // After the show, g.c holds the wrapper instead of the app's listener.
        assertTrue(activity.g.c instanceof ClickInterceptingListener);
    }

    @Test
    public void clickAndDismissReachTheAdapterAndTheAppsListener() throws Exception {
        // Calls go to the wrapper now held in g.c, not directly to the recorder.
        InneractiveFullscreenAdEventsListener listener = show("interstitial", appListener).g.c;
        Object spot = new Object();

        listener.onAdImpression(spot);
        listener.onAdClicked(spot);
        listener.onAdDismissed(spot);
        // The second dismissal still reaches the app but adds no onAdDismiss event.
        listener.onAdDismissed(spot);

        String guid = Events.only("onFullScreenAdShow").getString("ad_guid");
        assertEquals(guid, Events.only("onAdClick").getString("ad_guid"));
        assertEquals(guid, Events.only("onAdDismiss").getString("ad_guid"));
        // Every call, including the repeated dismissal, is passed on to the app in the order it
        // was made.
        assertEquals(Arrays.asList("onAdImpression", "onAdClicked", "onAdDismissed", "onAdDismissed"), appCalls);
    }

    @Test
    public void otherTypeStringReportsNothingAndKeepsTheListener() throws Exception {
        InneractiveFullscreenAdActivity activity = show("banner", appListener);

        assertTrue(Events.named("onFullScreenAdShow").isEmpty());
        // An unsupported type leaves g.c untouched.
        assertSame(appListener, activity.g.c);
    }
}
