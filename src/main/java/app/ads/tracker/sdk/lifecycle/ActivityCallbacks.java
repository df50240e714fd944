/*
 * Receives the lifecycle events that AdSdk forwards; the created event arrives as
 * onAdActivityCreated, and stopped has no method, so it never arrives.
 */
package app.ads.tracker.sdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity lifecycle events an ad network hooks, registered through
 * AdSdk.registerActivityCallbacks.
 */
public interface ActivityCallbacks {
    void onAdActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);
}
