/*
 * Reports AdMob full-screen ad events to the SDK's event reporter. initialize detects the AdMob
 * library, and registerListener installs an AdmobOverlayListener that watches the AdActivity
 * lifecycle. That listener calls back into onShow, updateClickUrl, onClicked and onDismissed.
 * onShow creates the AdRecord held in currentAd, and later click and dismiss reports reuse it
 * until onDismissed clears it. Every event map starts from reporter.createParams and gets the
 * network and SDK version from addCommonParams, plus the ad type and lowercase guid when an ad
 * record is given.
 */
package app.mediation.admob;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.events.EventReporter;
import app.ads.tracker.sdk.events.Logger;
import app.ads.tracker.sdk.mediation.AdNetworkBase;
import app.ads.tracker.sdk.mediation.AdNetworkListener;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.util.LogLevel;
import app.ads.tracker.sdk.util.Reflect;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

public class AdmobAdapter extends AdNetworkBase implements AdNetworkListener {
    /**
     * Created by registerListener, so it stays null when the AdMob classes were not found.
     */
    public AdmobOverlayListener overlayListener;
    public boolean sdkFound = false;
    /**
     * Set by each onShow and cleared by onDismissed; onClicked and onDismissed report nothing
     * while it is null.
     */
    public AdRecord currentAd;
    /**
     * Filled lazily on the first addCommonParams call rather than in initialize.
     */
    public String sdkVersion;
    public Method versionMethod;

    @Override
    public boolean initialize() {

        boolean success = false;

        // MobileAds.class is only touched inside this branch, after the name check, so an app
        // without the library gets false instead of a class-loading error.
        if (Reflect.classExists("com.google.android.gms.ads.MobileAds")) {
            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
            AdSdk.getInstance().networkRegistry.getNetworkConfig("admob");
            Logger.log(LogLevel.INFO, "admob: found Admob adapter");
            // Only resolved here; it is invoked later, in addCommonParams.
            versionMethod = Reflect.getMethod(MobileAds.class, "getVersionString", new Class[0]);
            // sdkFound gates registerListener, so initialize must succeed before any events can be
            // reported.
            sdkFound = true;
            success = true;
            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
        }
        return success;
    }

    public final void addCommonParams(HashMap<String, Object> params, AdRecord ad) {
        params.put("publisher_network", "admob");
        // For example, the first call invokes the version getter and caches its string. If the
        // call throws, sdkVersion stays null, ad_sdk is put as null, and the next call tries
        // again.
        if (sdkVersion == null) {
            try {
                sdkVersion = (String) versionMethod.invoke(null);
            } catch (Exception e) {
                sdkVersion = null;
            }
        }
        params.put("ad_sdk", sdkVersion);
        // banner clicks are reported without an ad record
        if (ad != null) {
            params.put("ad_type", ad.adType.typeName);
            params.put("ad_guid", ad.guid.toString().toLowerCase());
        }
    }

    // Called when ad is shown.
    @Override
    public void onShow() {
        // The record is stored before the try, so even when building the show event fails, later
        // clicks and the dismissal are still reported against it.
        AdRecord ad = new AdRecord();
        currentAd = ad;
        EventReporter reporter = AdSdk.getInstance().eventReporter;
        HashMap<String, Object> params = null;
        try {
            // If getAdType throws here (no WebView found, or its name field unreadable or null),
            // params is still null and no show event is sent.
            ad.adType = overlayListener.getAdType();

            // From here on, an exception leaves a partly filled map, which is still reported after
            // the catch.
            params = reporter.createParams();
            addCommonParams(params, ad);
            params.put("revenue_ts", System.currentTimeMillis());

            // target_id - урл к загрузке
            String clickUrl = overlayListener.getClickUrl();
            // placement_id
            String placementId;
            // Placement and creative data are read in separate try blocks, so a failure in one
            // does not drop the other; each falls back to null.
            try {
                WeakReference<AdActivity> activity = overlayListener.activity;
                if (activity != null && activity.get() != null) {
                    // The overlay info is nested: a Bundle stored under the intent extra key holds
                    // a Parcelable under the same key.
                    Bundle bundle = activity.get().getIntent().getParcelableExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    Parcelable overlayInfo = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    placementId = (String) Reflect.getField(overlayInfo, "v").get(overlayInfo);
                } else {
                    placementId = null;
                }
            } catch (Exception e) {
                placementId = null;
            }
            // creative_data
            String creativeData;
            try {
                WeakReference<AdActivity> activity = overlayListener.activity;
                if (activity != null && activity.get() != null) {
                    Bundle bundle = activity.get().getIntent().getParcelableExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    Parcelable overlayInfo = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    // This is the same overlay field whose HTML getClickUrl parses for links.
                    creativeData = (String) Reflect.getField(overlayInfo, "h").get(overlayInfo);
                } else {
                    creativeData = null;
                }
            } catch (Exception e) {
                creativeData = null;
            }
            String creativeId = overlayListener.getCreativeId();

            params.put("target_id", clickUrl);
            params.put("placement_id", placementId);
            // creative_type is fixed to html for every AdMob show.
            params.put("creative_type", "html");
            params.put("creative_data", creativeData);
            params.put("creative_id", creativeId);
        } catch (Exception ignore) {
        }


        if (params != null) {
            reporter.report("onFullScreenAdShow", params);
        }
    }

    @Override
    public void updateClickUrl(AdType type, String clickUrl) {
        EventReporter reporter = AdSdk.getInstance().eventReporter;
        HashMap<String, Object> params = reporter.createParams();
        // Banner click URLs come from handleOverlayInfo with AdType.BANNER and get no ad fields.
        // Other types are tagged with currentAd; when that is null, the ad fields are left out as
        // well.
        addCommonParams(params, type == AdType.BANNER ? null : currentAd);
        params.put("target_id", clickUrl);
        reporter.report("updateClickURL", params);
    }

    @Override
    public void onClicked() {
        // Clicks arriving while no ad record exists are dropped.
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
        // Clearing currentAd afterwards makes this a one-time report per record; a second destroy
        // without a new show sends nothing.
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
        // Without a prior successful initialize, no lifecycle callbacks are registered and the
        // adapter stays silent.
        if (!sdkFound) return;

        overlayListener = new AdmobOverlayListener(this);
        AdSdk.getInstance().registerActivityCallbacks(overlayListener);
    }
}
