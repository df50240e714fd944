/*
 * Detects which of two packages of the ad SDK is present, checks its version against the network
 * config, and installs the matching activity hook. The hook and the listener wrappers then drive
 * three reports: onShow when the video activity starts, onClicked on each click, and onDismissed
 * on close. adInfo ties these together: the hook sets it for each show, every report reads it, and
 * dismissal clears it. initialize must run before registerListener, because it sets the two flags
 * that decide whether a hook is made and which one.
 */
package ads.reward.bridge;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import app.ads.tracker.sdk.AdSdk;
import app.ads.tracker.sdk.config.NetworkConfig;
import app.ads.tracker.sdk.events.EventReporter;
import app.ads.tracker.sdk.events.Logger;
import app.ads.tracker.sdk.mediation.AdNetworkBase;
import app.ads.tracker.sdk.mediation.AdNetworkBase.AdRecord;
import app.ads.tracker.sdk.mediation.AdNetworkListener;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.util.LogLevel;
import app.ads.tracker.sdk.util.Reflect;

public class MintegralAdapter extends AdNetworkBase implements AdNetworkListener {

    /**
     * True only after a supported version is found; registerListener does nothing while it is
     * false.
     */
    public boolean sdkDetected = false;
    /**
     * Selects the com.mbridge hook, Campaign class and activity; false means the com.mintegral
     * package.
     */
    public boolean useMbridge = false;

    public NetworkConfig networkConfig;
    public String sdkVersion;
    /**
     * The ad on screen. It is null before the first show and after a dismissal, and while it is
     * null all three report methods do nothing.
     */
    public AdRecord adInfo;

    public MintegralActivityHook mintegralHook;

    public MbActivityHook mbridgeHook;

    @Override
    public boolean initialize() {
        // The com.mintegral package is checked first, so when both are present the com.mbridge
        // branch is never reached.
        if (Reflect.classExists("com.mintegral.msdk.MIntegralSDK")) {

            // For this package the version is a fixed string, not read from the SDK.
            sdkVersion = "MAL_15.4.21";
            networkConfig = AdSdk.getInstance().networkRegistry.getNetworkConfig("mintegral");

            Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
            // An unsupported version leaves sdkDetected false, so registerListener registers nothing.
            if (!networkConfig.supportedVersions.contains(sdkVersion)) {
                Logger.log(LogLevel.INFO, "mintegral: sdk version " + sdkVersion + ": Warning! Latest supported version:" + networkConfig.getLatestVersion());
                Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
                return false;
            } else {
                Logger.log(LogLevel.INFO, "mintegral: sdk version " + sdkVersion + ": OK!");
                Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
            }
            sdkDetected = true;
            return true;
        }

        if (Reflect.classExists("com.mbridge.adapter.custom.mopub.MBridgeCustomAdapterConfiguration")) {
            try {

                Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");

                networkConfig = AdSdk.getInstance().networkRegistry.getNetworkConfig("mintegral");
                // SDK_VERSION is read as a static field, hence get(null) with no instance.
                sdkVersion = (String) Reflect.getField(Class.forName("com.mbridge.adapter.custom.mopub.MBridgeCustomAdapterConfiguration"), "SDK_VERSION").get(null);

                if (!networkConfig.supportedVersions.contains(sdkVersion)) {
                    Logger.log(LogLevel.INFO, "mintegral: sdk version " + sdkVersion + ": Warning! Latest supported version:" + networkConfig.getLatestVersion());
                    Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
                    return false;
                } else {
                    Logger.log(LogLevel.INFO, "mintegral: sdk version " + sdkVersion + ": OK!");
                    Logger.log(LogLevel.INFO, "--------------------------------------------------------------------------------");
                }
                useMbridge = true;
                sdkDetected = true;
                return true;
            } catch (ClassNotFoundException | IllegalAccessException e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Fills the fields shared by the show, click and dismiss reports. ad must be non-null, with
     * its type and guid set.
     */
    public final void putAdFields(HashMap<String, Object> params, AdRecord ad) {
        params.put("publisher_network", "mintegral");
        params.put("ad_sdk", sdkVersion);
        params.put("ad_type", ad.adType.typeName);
        params.put("ad_guid", ad.guid.toString().toLowerCase());
    }

    @Override
    public void onDismissed() {
        if (adInfo != null) {
            EventReporter reporter = AdSdk.getInstance().eventReporter;
            HashMap<String, Object> params = reporter.createParams();
            putAdFields(params, adInfo);

            // Wall-clock milliseconds at the moment of dismissal.
            params.put("video_completed_ts", System.currentTimeMillis());
            reporter.report("onAdDismiss", params);

            // Cleared after reporting, so one show yields at most one dismiss report, and clicks
            // after it are ignored.
            adInfo = null;
        }
    }

    @Override
    public void onClicked() {
        if (adInfo != null) {
            EventReporter reporter = AdSdk.getInstance().eventReporter;
            HashMap<String, Object> params = reporter.createParams();
            putAdFields(params, adInfo);

            // adInfo is not cleared, so every further click on the same show is reported as well.
            params.put("click_ts", System.currentTimeMillis());
            reporter.report("onAdClick", params);
        }
    }

    @Override
    public void onShow() {
        if (adInfo != null) {
            EventReporter reporter = AdSdk.getInstance().eventReporter;
            HashMap<String, Object> params = reporter.createParams();

            // Any failure below is swallowed and the report is still sent, holding the common
            // fields plus whatever was added before the failure. If the hook was never created,
            // the null dereference lands here too.
            try {
                putAdFields(params, adInfo);
                params.put("revenue_ts", System.currentTimeMillis());

                Activity activity = null;

                // Uses the hook that matches the package chosen in initialize. activityRef stays
                // null until that activity has been created.
                if (useMbridge) {
                    // noinspection ConstantConditions
                    if (mbridgeHook.activityRef != null && mbridgeHook.activityRef.get() != null)
                        activity = mbridgeHook.activityRef.get();
                } else {
                    // noinspection ConstantConditions
                    if (mintegralHook.activityRef != null && mintegralHook.activityRef.get() != null)
                        activity = mintegralHook.activityRef.get();
                }

                if (activity != null) {
                    // Field q is read as the campaign object, and the getters below are invoked on
                    // it.
                    Object campaignObject = Reflect.getField(activity, "q").get(activity);
                    Class<?> campaignBaseClass = Class.forName(useMbridge ? "com.mbridge.msdk.out.Campaign" : "com.mintegral.msdk.out.Campaign");

                    // Four getters are looked up on the package's Campaign class and three on the
                    // runtime class of the object.
                    Method getPackageNameMethod = Reflect.getMethod(campaignBaseClass, "getPackageName", new Class[0]);
                    Method getClickUrlMethod = Reflect.getMethod(campaignObject.getClass(), "getClickURL", new Class[0]);
                    Method getUnitIdMethod = Reflect.getMethod(campaignObject.getClass(), "getCampaignUnitId", new Class[0]);
                    Method getVideoUrlMethod = Reflect.getMethod(campaignObject.getClass(), "getVideoUrlEncode", new Class[0]);
                    Method getIdMethod = Reflect.getMethod(campaignBaseClass, "getId", new Class[0]);
                    Method getIconUrlMethod = Reflect.getMethod(campaignBaseClass, "getIconUrl", new Class[0]);
                    Method getImageUrlMethod = Reflect.getMethod(campaignBaseClass, "getImageUrl", new Class[0]);

                    // All seven calls run before any field is put, so one failing call leaves out
                    // every campaign field.
                    String targetId = (String) getPackageNameMethod.invoke(campaignObject);
                    String clickUrl = (String) getClickUrlMethod.invoke(campaignObject);
                    String unitId =  (String) getUnitIdMethod.invoke(campaignObject);
                    String videoUrl = (String) getVideoUrlMethod.invoke(campaignObject);
                    String id =  (String) getIdMethod.invoke(campaignObject);
                    String iconUrl = (String) getIconUrlMethod.invoke(campaignObject);
                    String imageUrl = (String) getImageUrlMethod.invoke(campaignObject);

                    // An empty package name falls back to the click URL: targetId "" with clickUrl
                    // u gives target_id u. A null package name throws here and is caught, so none
                    // of the fields from this line on are added.
                    params.put("target_id", targetId.isEmpty() ? clickUrl : targetId);
                    params.put("placement_id", unitId);
                    params.put("video_urls", videoUrl);
                    params.put("creative_type", "video");
                    params.put("creative_id", id);

                    // Holds the icon URL first, then the image URL; null entries are kept.
                    ArrayList<String> endcardUrls = new ArrayList<>();
                    endcardUrls.add(iconUrl);
                    endcardUrls.add(imageUrl);
                    params.put("end_card_urls", endcardUrls);
                }

            } catch (Exception ignored) {
            }

            // Sent even when no activity was found or reflection failed, so every show with adInfo
            // set is reported.
            reporter.report("onFullScreenAdShow", params);
        }
    }

    @Override
    public void updateClickUrl(AdType adType, String clickUrl) {
    }

    @Override
    public void registerListener() {
        // Exactly one hook is created and the other stays null. onShow relies on this by
        // checking useMbridge.
        if (!sdkDetected) return;

        if (useMbridge) {
            mbridgeHook = new MbActivityHook(this);
            AdSdk.getInstance().registerActivityCallbacks(mbridgeHook);
        } else {
            mintegralHook = new MintegralActivityHook(this);
            AdSdk.getInstance().registerActivityCallbacks(mintegralHook);
        }
    }

    @Override
    public void onDestroy() {
    }

}
