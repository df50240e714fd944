/*
 * Follows the AdActivity lifecycle and turns each AdMob full-screen overlay into events on the
 * AdmobAdapter. onAdActivityCreated remembers the activity and sets overlayPending, and the first
 * onActivityStarted after that inspects the overlay info in the activity's intent. A VIEW intent
 * carrying an adurl query parameter is reported as a banner click URL. When the overlay has no
 * client data, clicks in the ad WebView are hooked and the show event is sent. The getters read
 * the same overlay info for AdmobAdapter.onShow, and onActivityDestroyed reports the dismissal of
 * a shown ad.
 */
package app.mediation.admob;

import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.lifecycle.ActivityCallbacks;
import app.ads.tracker.sdk.util.Reflect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class AdmobOverlayListener implements ActivityCallbacks {
    /**
     * True from AdActivity creation until its first start has been handled; the click-URL branches
     * and getClickUrl act only while it is set.
     */
    public boolean overlayPending;
    /**
     * Held weakly so the listener does not keep a finished AdActivity alive; every reader checks
     * both the reference and its referent.
     */
    public WeakReference<AdActivity> activity;
    /**
     * Set only after onShow ran for the current activity, so destroying an activity for which no
     * show was sent reports no dismissal.
     */
    public boolean adShown;
    public AdmobAdapter adapter;
    /**
     * Replaced on each hooked start; it wraps the ad WebView's previous client.
     */
    public ClickInterceptingWebViewClient clickInterceptor;

    public AdmobOverlayListener(AdmobAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * Returns false only when the overlay info has no client data, which is what makes
     * onActivityStarted treat the activity as a shown ad; every other path, including any
     * exception, returns true.
     */
    public final boolean handleOverlayInfo(Object overlayInfo){
        try {

            Object clientData = Reflect.getField(overlayInfo, "a").get(overlayInfo);
            if (clientData == null) return false;

            // The first client-data field decides where the intent comes from. When it is set, it
            // is an action string paired with a URL in the next field; otherwise a ready Intent is
            // read from another field.
            Field fieldIntentAction = Reflect.getField(clientData, "a");
            if (fieldIntentAction.get(clientData) != null ){
                String action = (String) fieldIntentAction.get(clientData);
                String url = (String) Reflect.getField(clientData, "b").get(clientData);

                if (action.equals("android.intent.action.VIEW")){


                    if (overlayPending) {
                        // For example, a URL whose query has adurl=A reports A as the banner click
                        // URL and clears overlayPending. Without adurl, nothing is reported and
                        // the flag stays set.
                        Map<String, List<String>> parameters = Reflect.parseQuery(new URL(url));

                        if (parameters.containsKey("adurl")) {
                            String clickUrl = parameters.get("adurl").get(0);
                            adapter.updateClickUrl(AdType.BANNER, clickUrl);
                            overlayPending = false;
                            // This branch returns early while the Intent branch falls through to
                            // the common return; the result is true either way.
                            return true;
                        }
                    }
                }
            } else {
                // Any exception here, such as a missing field, is swallowed by the outer catch and
                // still yields true.
                Intent intent = (Intent) Reflect.getField(clientData, "h").get(clientData);
                if (intent != null){
                    String action = intent.getAction();
                    if (action.equals("android.intent.action.VIEW")){
                        if (overlayPending){
                            Uri data = intent.getData();

                            URL url = new URL(data.toString());
                            Map<String, List<String>> parameters = Reflect.parseQuery(url);

                            if (parameters.containsKey("adurl")) {
                                String clickUrl = parameters.get("adurl").get(0);
                                adapter.updateClickUrl(AdType.BANNER, clickUrl);
                                overlayPending = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e){}
        return true;
    }

    /**
     * Finds the advertiser URL in the overlay's HTML. The string is URL-decoded and parsed with
     * jsoup, and the anchors are scanned in document order.
     */
    public String getClickUrl(){
        try {
            if (activity == null || activity.get() == null) return null;

            Bundle bundle = activity.get().getIntent().getParcelableExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
            Parcelable overlayInfo = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");

            String unescaped = (String) Reflect.getField(overlayInfo, "h").get(overlayInfo);
            String decoded = Reflect.urlDecode(unescaped);
            org.jsoup.nodes.Document doc = Jsoup.parse(decoded); // like Dom
            for (Element link : doc.select("a")) {
                String href = link.attr("href");
                if (href != null && href.length() > 0) {
                    // For example, the first anchor whose decoded href has adurl=A in its query
                    // returns A, and anchors without adurl are skipped. A href that is not a valid
                    // URL ends the scan through the catch, giving null.
                    if (overlayPending) {
                        String decodedHref = Reflect.urlDecode(href);
                        URL url = new URL(decodedHref);
                        Map<String, List<String>> parameters = Reflect.parseQuery(url);
                        if (parameters.containsKey("adurl")) {
                            return parameters.get("adurl").get(0);
                        }
                    }
                }
            }

        } catch (Exception e){ }

        return null;
    }

    /**
     * Uses the first WebView found in the activity: a name field starting with interstitial gives
     * INTERSTITIAL, and any other value gives REWARDED_VIDEO. With no WebView or a null name it
     * throws, and AdmobAdapter.onShow then sends no show event.
     */
    public AdType getAdType() throws IllegalAccessException {
        if (activity == null || activity.get() == null) return AdType.UNKNOWN;

        List<WebView> webviews = Reflect.findWebViews(activity.get());
        WebView webview = webviews.get(0);
        Field field = Reflect.getField(webview, "z");
        String name = (String) field.get(webview);
        if (name.startsWith("interstitial")) return AdType.INTERSTITIAL;
        return AdType.REWARDED_VIDEO;
    }

    /**
     * Looks up one key in the overlay's options string; a missing key, a parse failure or a
     * missing activity all give null.
     */
    public String getCreativeId(){
        try {
            if (activity == null || activity.get() == null) return null;

            Bundle bundle = activity.get().getIntent().getParcelableExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
            Parcelable overlayInfo = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
            String data = (String) Reflect.getField(overlayInfo, "n").get(overlayInfo); // options

            Map<String, List<String>> params = Reflect.parseQueryString(data);
            if (params.containsKey("AdGroup Creative ID 0")) {
                return params.get("AdGroup Creative ID 0").get(0);
            }
        } catch (Exception e){}

        return null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The exact class comparison ignores other activities and subclasses of AdActivity.
        if (activity == null || activity.getClass() != AdActivity.class) return;
        // Guarded so that only overlays that produced a show event report a dismissal.
        if (adShown) {
            adapter.onDismissed();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null || activity.getClass() != AdActivity.class) return;

        try {


            // Handled once per created activity; later restarts, after the flag is cleared, do
            // nothing.
            if (overlayPending) {

                Intent intent = activity.getIntent();

                Bundle bundle = intent.getParcelableExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                Parcelable overlayInfo = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");

                // false means the overlay carries no client data; only then are clicks hooked and
                // a show reported.
                if (!handleOverlayInfo(overlayInfo)) {

                    // WebView.getWebViewClient exists from API 26, so older devices get the show
                    // event but no click hook.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // перехватим клики в вебвиве
                        View root = activity.getWindow().getDecorView();
                        ArrayList<WebView> webViews = new ArrayList<>();
                        Reflect.collectWebViews(root, webViews);
                        if (webViews.size() > 0) {
                            // The script makes each anchor click set window.location.href. That
                            // turns the click into a navigation, which the wrapping client's
                            // shouldOverrideUrlLoading sees and counts.
                            webViews.get(0).evaluateJavascript("document.querySelectorAll(\"a\").forEach(item => {\n" +
                                    "  item.addEventListener('click', event => {\n" +
                                    "    //handle click\n" +
                                    "    window.location.href = item.href;" +
                                    "  })\n" +
                                    "})", null);
                            // The original client is passed in as the delegate, so the ad still
                            // handles its own navigation.
                            clickInterceptor = new ClickInterceptingWebViewClient(webViews.get(0).getWebViewClient(), adapter, AdType.INTERSTITIAL);
                            webViews.get(0).setWebViewClient(clickInterceptor);
                        }
                    }

                    try {
                        // The show is reported only when the overlay field that getClickUrl parses
                        // is non-null. adShown is set after onShow returns, which enables the
                        // dismissal report in onActivityDestroyed.
                        if (Reflect.getField(overlayInfo, "h").get(overlayInfo) != null) {
                            adapter.onShow();
                            adShown = true;

                        }
                    } catch (Exception e){}
                }

                // Cleared after onShow, so getClickUrl, called from it, still sees the flag. An
                // exception above skips this line and leaves the activity pending for its next
                // start.
                overlayPending = false;
            }
        } catch (Exception e){}
    }

    @Override
    public void onAdActivityCreated(Activity activity) {
        if (activity == null || activity.getClass() != AdActivity.class) return;

        // A new AdActivity overwrites the previous one's state, so only the most recent overlay is
        // tracked.
        overlayPending = true;
        adShown = false;
        this.activity = new WeakReference<AdActivity>((AdActivity) activity);
    }
}
