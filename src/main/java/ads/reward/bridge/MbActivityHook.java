/*
 * Watches activity lifecycle for the SDK's reward video activity from the com.mbridge package. On
 * the first start after creation, it uses the class of an internal object to tell whether a
 * rewarded or an interstitial video is shown. It then gives the adapter a new AdRecord, wraps the
 * SDK's listener so close and click events reach the adapter, and has the adapter report the show.
 * The activity is held weakly and read back by the adapter's onShow.
 */
package ads.reward.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;

import app.ads.tracker.sdk.lifecycle.ActivityCallbacks;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.util.Reflect;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class MbActivityHook implements ActivityCallbacks {
    public MintegralAdapter adapter;
    /**
     * Set on creation and cleared after the first start, so a later restart of the same screen,
     * such as after backgrounding, reports no second show.
     */
    public boolean awaitingStart;

    public WeakReference<Activity> activityRef;

    public MbActivityHook(MintegralAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdActivityCreated(Activity activity) {
        if (activity != null) {
            // Exact class match, so a subclass of the activity is not tracked.
            if (activity.getClass() == MBRewardVideoActivity.class) {
                activityRef = new WeakReference<>(activity);
                awaitingStart = true;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            if (activity.getClass() == MBRewardVideoActivity.class && this.awaitingStart) {
                try {
                    AdType adType = AdType.UNKNOWN;

                    Object obj;
                    // Walks fields l, a and m. If any step throws, nothing is reported for this
                    // show, though awaitingStart is still cleared below.
                    obj = Reflect.getField(activity, "l").get(activity);
                    obj = Reflect.getField(obj, "a").get(obj);
                    obj = Reflect.getField(obj, "m").get(obj);

                    // the class of the SDK-internal object tells which ad format is shown
                    String componentName = obj.getClass().getName();

                    if (componentName.equals("com.mbridge.msdk.video.bt.module.b.a"))
                        adType = AdType.REWARDED_VIDEO;
                    else if (componentName.equals("com.mbridge.msdk.interstitialvideo.a.a"))
                        adType = AdType.INTERSTITIAL;

                    // Must be set before replaceListener and onShow, which both read
                    // adapter.adInfo. If the class name matches neither format, the type stays
                    // UNKNOWN: no listener is wrapped, yet the show is still reported.
                    adapter.adInfo = adapter.new AdRecord();
                    adapter.adInfo.adType = adType;

                    replaceListener(activity, adType);
                    adapter.onShow();

                } catch (Exception ignored) {
                }
                this.awaitingStart = false;
            }
        }
    }

    /**
     * Repeats the same field walk and replaces field a of the last object with a wrapper that
     * keeps the old listener as its delegate, so the app's own callbacks still run. A failed walk
     * or cast leaves the listener unchanged.
     */
    public final void replaceListener(Activity activity, AdType adType) {
        try {
            Object obj;
            obj = Reflect.getField(activity, "l").get(activity);
            obj = Reflect.getField(obj, "a").get(obj);
            obj = Reflect.getField(obj, "m").get(obj);
            Field field = Reflect.getField(obj, "a");

            Object listener = field.get(obj);

            // wrap the SDK's listener so dismiss and click events are reported
            if (adType == AdType.INTERSTITIAL)
                listener = new MbInterstitialListener((InterstitialVideoListener) listener, adapter);
            else if (adType == AdType.REWARDED_VIDEO)
                listener = new MbRewardListener((RewardVideoListener) listener, adapter);
            else
                return;

            field.set(obj, listener);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
