/*
 * Robolectric tests for the AdMob hook. Each test opens AdActivity the way the SDK launches it and
 * then checks the logged events. A parcel with creative HTML is a full-screen ad, reported as a
 * show, then clicks and one dismiss sharing a guid. A parcel with a click-through is a banner
 * click, reported only as updateClickURL with the decoded target.
 */
package app.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.Events;
import app.ads.tracker.sdk.util.Reflect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {
    /**
     * The href holds an HTML-escaped &amp; and a percent-encoded adurl. The expected target_id is
     * the fully decoded store URL, so both the entity and the percent encoding must be undone.
     */
    static final String CREATIVE = "<html><body><a href=\"https://googleads.g.doubleclick.net/aclk?sa=L&amp;"
            + "adurl=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.example.game\">Install</a></body></html>";

    @Before
    public void init() {
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** A full-screen ad as the SDK opens it: no click-through, the creative's HTML, unit and options. */
    static AdOverlayInfoParcel fullScreenAd(String format, String html) {
        // format sets ad_type, h holds the creative HTML, and v is reported as placement_id. n is
        // a +-encoded query from which creative_id 654321 is read.
        AdOverlayInfoParcel info = new AdOverlayInfoParcel();
        info.format = format;
        info.h = html;
        info.v = "ca-app-pub-3940256099942544/1033173712";
        info.n = "AdGroup+Creative+ID+0=654321&Ad+Format=interstitial";
        return info;
    }

    public static AdOverlayInfoParcel clickThrough(String url) {
        // a.a is the intent action; the adurl parameter of the URL in a.b becomes target_id.
        AdOverlayInfoParcel info = new AdOverlayInfoParcel();
        info.a = new AdOverlayInfoParcel.ClickThrough();
        info.a.a = Intent.ACTION_VIEW;
        info.a.b = url;
        return info;
    }

    public static ActivityController<AdActivity> open(AdOverlayInfoParcel info) {
        Bundle bundle = new Bundle();
        // The parcel goes in a Bundle under AdActivity.KEY, and that Bundle goes in the intent
        // extras under the same key.
        bundle.putParcelable(AdActivity.KEY, info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra(AdActivity.KEY, bundle);
        // The tests read events right after this returns, so the show must be reported by the time
        // start completes.
        return Robolectric.buildActivity(AdActivity.class, intent).create().start();
    }

    @Test
    public void fullScreenShowReportsTheAd() throws Exception {
        open(fullScreenAd("interstitial_mb", CREATIVE));

        JSONObject show = Events.only("onFullScreenAdShow");
        assertEquals("admob", show.getString("publisher_network"));
        assertEquals("23.0.0", show.getString("ad_sdk"));
        assertEquals("interstitial", show.getString("ad_type"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", show.getString("target_id"));
        assertEquals("ca-app-pub-3940256099942544/1033173712", show.getString("placement_id"));
        assertEquals(CREATIVE, show.getString("creative_data"));
        assertEquals("654321", show.getString("creative_id"));
        // A UUID string is 36 characters: 32 hex digits and four hyphens.
        assertEquals(36, show.getString("ad_guid").length());
        assertTrue(show.getLong("revenue_ts") > 0);
    }

    @Test
    public void adTypeIsRewardedVideoUnlessTheFormatStartsWithInterstitial() throws Exception {
        // "reward_mb" does not start with "interstitial", so ad_type falls back to rewarded_video.
        open(fullScreenAd("reward_mb", CREATIVE));

        assertEquals("rewarded_video", Events.only("onFullScreenAdShow").getString("ad_type"));
    }

    @Test
    public void navigationInTheAdsWebViewReportsAClick() throws Exception {
        AdActivity activity = open(fullScreenAd("interstitial_mb", CREATIVE)).get();
        // The ad's WebView is found in the activity's view tree, and its client is the hook's
        // wrapper.
        WebView webView = Reflect.findWebViews(activity).get(0);
        // The proxy answers every request method with the same Uri, so getUrl returns the click
        // URL.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://googleads.g.doubleclick.net/aclk"));

        // true means the wrapper handled the navigation itself, by starting an activity for the
        // URL as checked next.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, request));
        assertEquals(Uri.parse("https://googleads.g.doubleclick.net/aclk"), shadowOf(activity).getNextStartedActivity().getData());

        JSONObject click = Events.only("onAdClick");
        assertEquals(Events.only("onFullScreenAdShow").getString("ad_guid"), click.getString("ad_guid"));
    }

    @Test
    public void closingTheAdReportsOneDismiss() throws Exception {
        // Destroying the activity is what produces the dismiss event.
        open(fullScreenAd("interstitial_mb", CREATIVE)).destroy();

        JSONObject dismiss = Events.only("onAdDismiss");
        assertEquals(Events.only("onFullScreenAdShow").getString("ad_guid"), dismiss.getString("ad_guid"));
    }

    @Test
    public void bannerClickThroughReportsTheClickUrlOnly() throws Exception {
        // Destroying after a click-through reports no dismiss, because no show was ever recorded.
        open(clickThrough("https://googleads.g.doubleclick.net/aclk?sa=L&adurl=https%3A%2F%2Fexample.com%2Foffer")).destroy();

        JSONObject update = Events.only("updateClickURL");
        // The adurl is percent-decoded: %3A%2F%2F becomes :// and %2F becomes a slash.
        assertEquals("https://example.com/offer", update.getString("target_id"));
        // A click-through has no shown ad, so it carries neither ad_type nor guid.
        assertFalse(update.has("ad_type"));
        assertFalse(update.has("ad_guid"));
        assertTrue(Events.named("onFullScreenAdShow").isEmpty());
        assertTrue(Events.named("onAdDismiss").isEmpty());
    }

    @Test
    public void bannerClickThroughHeldAsAnIntentReportsTheClickUrl() throws Exception {
        AdOverlayInfoParcel info = new AdOverlayInfoParcel();
        info.a = new AdOverlayInfoParcel.ClickThrough();
        // This click-through holds only an Intent in field h, with a and b unset; the intent's
        // data Uri supplies the click URL.
        info.a.h = new Intent(Intent.ACTION_VIEW, Uri.parse("https://googleads.g.doubleclick.net/aclk?adurl=https%3A%2F%2Fexample.com%2Fintent"));
        open(info);

        assertEquals("https://example.com/intent", Events.only("updateClickURL").getString("target_id"));
        assertTrue(Events.named("onFullScreenAdShow").isEmpty());
    }

    @Test
    public void adWithoutCreativeHtmlReportsNoShowAndNoDismiss() throws Exception {
        // Without creative HTML the ad is not reported, and closing it reports nothing either.
        open(fullScreenAd("interstitial_mb", null)).destroy();

        assertTrue(Events.named("onFullScreenAdShow").isEmpty());
        assertTrue(Events.named("onAdDismiss").isEmpty());
    }
}
