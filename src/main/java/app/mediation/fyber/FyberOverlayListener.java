/*
 * Watches Fyber's full-screen ad activity so that its shows are reported through FyberAdapter.
 * onAdActivityCreated stores the activity and sets pendingIntercept. The next onActivityStarted
 * checks the ad type, wraps the ad's event listener in a ClickInterceptingListener and calls
 * adapter.onShow, which reads the activity from the weak reference stored here.
 */
package app.mediation.fyber;

import app.ads.tracker.sdk.lifecycle.ActivityCallbacks;
import app.ads.tracker.sdk.util.Reflect;

import android.app.Activity;
import android.os.Bundle;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class FyberOverlayListener implements ActivityCallbacks {

    public WeakReference<InneractiveFullscreenAdActivity> activity;
    /**
     * True from activity creation until its first start has been processed.
     */
    public boolean pendingIntercept;
    public FyberAdapter adapter;

    public FyberOverlayListener(FyberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // The exact-class comparison ignores other activities and subclasses.
            if (activity == null || activity.getClass() != InneractiveFullscreenAdActivity.class) return;
            if (pendingIntercept) {
                Object controller = Reflect.getField(activity, "g").get(activity);
                Object baseAdType = Reflect.getField(controller, "t").get(controller);
                String adType = (String) Reflect.getField(baseAdType, "stringValue").get(baseAdType);
                if (adType.equals("interstitial") || adType.equals("rewarded")) {
                    // The listener field is declared two superclasses above the runtime class of
                    // the read object, so it is looked up there and replaced by a wrapper built
                    // around the original listener.
                    Field listenerField = Reflect.getField(controller.getClass().getSuperclass().getSuperclass(), "c");
                    Object listener = listenerField.get(controller);
                    listenerField.set(controller, new ClickInterceptingListener((InneractiveFullscreenAdEventsListener) listener, adapter));
                    adapter.onShow();
                }
                // Cleared for any ad type, so later restarts neither wrap again nor report another
                // show. An exception before this line leaves it set, and the next start tries
                // again.
                pendingIntercept = false;
            }
        } catch (Exception e){}
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onAdActivityCreated(Activity activity) {
        if (activity == null || activity.getClass() != InneractiveFullscreenAdActivity.class) return;
        // Held weakly so the listener does not keep the finished activity alive.
        this.activity = new WeakReference<InneractiveFullscreenAdActivity>((InneractiveFullscreenAdActivity) activity);
        pendingIntercept = true;
    }
}
