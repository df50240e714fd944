/*
 * Watches activity lifecycle for the SDK's reward video activity from the com.mintegral package.
 * When that activity first starts after being created, the class of an internal object decides
 * whether the ad is rewarded or interstitial. The hook then stores a new AdRecord on the adapter,
 * swaps the SDK's listener for a reporting wrapper, and calls the adapter's onShow. The adapter
 * reads the weakly held activity back while building that report.
 */
package ads.reward.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;

import app.ads.tracker.sdk.lifecycle.ActivityCallbacks;
import app.ads.tracker.sdk.mediation.AdType;
import app.ads.tracker.sdk.util.Reflect;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class MintegralActivityHook implements ActivityCallbacks {
    public MintegralAdapter adapter;
    /**
     * True from creation until the first start is handled, so restarting the same screen never
     * produces a second show report.
     */
    public boolean awaitingStart;

    public WeakReference<MTGRewardVideoActivity> activityRef;

    public MintegralActivityHook(MintegralAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdActivityCreated(Activity activity) {
        if (activity != null) {
            // Compares the exact class, so subclasses are ignored.
            if (activity.getClass() == MTGRewardVideoActivity.class) {
                activityRef = new WeakReference<>((MTGRewardVideoActivity)activity);
                awaitingStart = true;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            if (activity.getClass() == MTGRewardVideoActivity.class && this.awaitingStart) {
                try {
                    AdType adType = AdType.UNKNOWN;

                    Object obj;
                    // Walks fields l, a and m. Any exception along the way skips the whole report,
                    // but awaitingStart is still reset afterwards.
                    obj = Reflect.getField(activity, "l").get(activity);
                    obj = Reflect.getField(obj, "a").get(obj);
                    obj = Reflect.getField(obj, "m").get(obj);

                    // the class of the SDK-internal object tells which ad format is shown
                    String componentName = obj.getClass().getName();

                    if (componentName.equals("com.mintegral.msdk.video.bt.module.b.a"))
                        adType = AdType.REWARDED_VIDEO;
                    else if (componentName.equals("com.mintegral.msdk.interstitialvideo.a.a"))
                        adType = AdType.INTERSTITIAL;

                    // Set before replaceListener and onShow, because both read adapter.adInfo.
                    // With an unmatched class name the type stays UNKNOWN: no wrapper is
                    // installed, but the show is still reported.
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
     * Walks the same chain again and sets field a of the last object to a wrapper that holds the
     * previous listener as its delegate, so the app's callbacks keep working. If the walk or the
     * cast throws, the original listener stays.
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
                listener = new MintegralInterstitialListener((InterstitialVideoListener) listener, adapter);
            else if (adType == AdType.REWARDED_VIDEO)
                listener = new MintegralRewardListener((RewardVideoListener) listener, adapter);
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
