/*
 * Reports Fyber full-screen ad events to the SDK's event reporter. initialize checks the library
 * and its version against the network config, and registerListener installs a FyberOverlayListener
 * that calls onShow when a full-screen ad activity starts. onShow reads placement, creative, click
 * and media details through chains of reflective field reads. It also creates the AdRecord in
 * currentAd, which onClicked and onDismissed reuse until the dismissal clears it. The click URL is
 * sent at show time, and updateClickUrl does nothing.
 */
package app.mediation.fyber;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.config.NetworkConfig;
import app.ads.tracker.sdk.events.EventReporter;
import app.ads.tracker.sdk.events.Logger;
import app.ads.tracker.sdk.mediation.AdNetworkBase;
import app.ads.tracker.sdk.mediation.AdNetworkListener;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.util.LogLevel;
import app.ads.tracker.sdk.util.Reflect;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class FyberAdapter extends AdNetworkBase implements AdNetworkListener {
    /**
     * Looked up in initialize; its supportedVersions list decides whether the adapter activates.
     */
    public NetworkConfig networkConfig;
    public FyberOverlayListener overlayListener;
    public boolean sdkFound = false;
    /**
     * Set by onShow and cleared by onDismissed; click and dismiss reports are skipped while it is
     * null.
     */
    public AdRecord currentAd;
    public String sdkVersion;

    @Override
    public boolean initialize() {

        // The name is checked first, so InneractiveAdManager.class is only touched when the
        // library is present.
        if (!Reflect.classExists("com.fyber.inneractive.sdk.external.InneractiveAdManager")) {
            return false;
        }

        try {
            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
            networkConfig = AdSdk.getInstance().networkRegistry.getNetworkConfig("fyber");

            // The version is read once here and reused by every addCommonParams call.
            sdkVersion = (String) Reflect
                    .getMethod(InneractiveAdManager.class, "getVersion", new Class[0])
                    .invoke(null);

            // For example, if the running version is not in supportedVersions, the adapter logs
            // the latest supported one and returns false with sdkFound still false, so
            // registerListener later installs nothing.
            if (networkConfig.supportedVersions.contains(sdkVersion)) {
                Logger.log(LogLevel.INFO, "fyber: sdk version " + sdkVersion + ": OK!");
            } else {
                Logger.log(LogLevel.INFO, "fyber: sdk version " + sdkVersion + ": Warning! Latest supported version:" + networkConfig.getLatestVersion());

                Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
                return false;
            }
            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.log(LogLevel.INFO, "fyber: can't get sdk version");
            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
        }
        sdkFound = true;
        return true;
    }

    /**
     * Requires a non-null record; onShow creates one, and onClicked and onDismissed check
     * currentAd first.
     */
    public final void addCommonParams(HashMap<String, Object> params, AdRecord ad) {
        params.put("publisher_network", "fyber");
        params.put("ad_sdk", sdkVersion);
        params.put("ad_type", ad.adType.typeName);
        params.put("ad_guid", ad.guid.toString().toLowerCase());
    }

    @Override
    public void onShow() {
        EventReporter reporter = AdSdk.getInstance().eventReporter;
        HashMap<String, Object> params = null;
        try {
            InneractiveFullscreenAdActivity activity = null;
            // The weak reference is set by the listener's onAdActivityCreated. If it is unset or
            // cleared, the method returns before creating params, and nothing is reported.
            if (overlayListener.activity != null) {
                activity = overlayListener.activity.get();
            }
            if (activity == null) return;

            params = reporter.createParams();

            // The resulting type string decides the record type: interstitial maps to
            // INTERSTITIAL, rewarded to REWARDED_VIDEO, and any other string to UNKNOWN; a new
            // record replaces currentAd in each case.
            Object controller = Reflect.getField(activity, "g").get(activity);
            Object baseAdType = Reflect.getField(controller, "t").get(controller);
            String stringAdType = (String) Reflect.getField(baseAdType, "stringValue").get(baseAdType);
            AdRecord ad = null;
            if (stringAdType.equals("interstitial")) {
                ad = new AdRecord();
                currentAd = ad;
                ad.adType = AdType.INTERSTITIAL;
            } else if (stringAdType.equals("rewarded")) {
                ad = new AdRecord();
                currentAd = ad;
                ad.adType = AdType.REWARDED_VIDEO;
            } else {
                ad = new AdRecord();
                currentAd = ad;
                ad.adType = AdType.UNKNOWN;
            }

            // If a read before this line throws, the catch still reports params, but without the
            // common fields and without a new currentAd.
            addCommonParams(params, ad);
            params.put("revenue_ts", System.currentTimeMillis());

            // The remaining reads walk from the same object down to the campaign and its content.
            // Each value is put as soon as it is read, so a failure keeps the fields gathered
            // before it.
            Object spotContent = Reflect.getField(controller, "u").get(controller);
            Object campaign = Reflect.getField(spotContent, "c").get(spotContent);
            Object adSpotParams = Reflect.getField(campaign, "q").get(campaign);
            String spotId = (String) Reflect.getField(adSpotParams, "b").get(adSpotParams);
            params.put("placement_id", spotId);
            Object adContent = Reflect.getField(campaign, "r").get(campaign);

            String creativeId = (String) Reflect.getField(adContent, "a").get(adContent);
            params.put("creative_id", creativeId);

            String clickUrl = (String) Reflect.getField(adContent, "b").get(adContent);
            params.put("target_id", clickUrl);

            Object video = Reflect.getField(adContent, "g").get(adContent);
            String endCardUrl = (String) Reflect.getField(video, "e").get(video);
            // Sent as a one-element list holding the single end card URL read above.
            ArrayList<String> endCardUrls = new ArrayList<>();
            endCardUrls.add(endCardUrl);
            params.put("end_card_urls", endCardUrls);

            String videoUrl = (String) Reflect.findField(campaign.getClass(), "c").get(campaign);
            params.put("video_urls", videoUrl);
            params.put("creative_type", "video");

            // On success the report is sent here; when a read fails, the catch block sends the
            // partial map instead.
            reporter.report("onFullScreenAdShow", params);

        } catch (Exception ignore) {
            if (params != null) {
                reporter.report("onFullScreenAdShow", params);
            }
        }
    }

    /**
     * Left empty: onShow already sends the click URL as target_id.
     */
    @Override
    public void updateClickUrl(AdType type, String clickUrl) {
    }

    @Override
    public void onClicked() {
        // Clicks arriving while no record exists are dropped.
        if (currentAd != null) {
            EventReporter reporter = AdSdk.getInstance().eventReporter;
            HashMap<String, Object> params = reporter.createParams();
            addCommonParams(params, currentAd);
            params.put("click_ts", System.currentTimeMillis());
            reporter.report("onAdClick", params);
        }
    }

    @Override
    public void onDismissed() {
        // Clearing currentAd makes the dismissal a one-time report per shown ad.
        if (currentAd != null) {
            EventReporter reporter = AdSdk.getInstance().eventReporter;
            HashMap<String, Object> params = reporter.createParams();
            addCommonParams(params, currentAd);
            params.put("video_completed_ts", System.currentTimeMillis());
            reporter.report("onAdDismiss", params);
            currentAd = null;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void registerListener() {
        // Stays inactive when initialize failed or the SDK version was unsupported.
        if (!sdkFound) return;

        overlayListener = new FyberOverlayListener(this);
        AdSdk.getInstance().registerActivityCallbacks(overlayListener);
    }
}
