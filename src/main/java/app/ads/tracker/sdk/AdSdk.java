/*
 * Singleton entry point that holds the shared network registry, event reporter and application,
 * and starts each known ad network adapter. init builds the adapters in a fixed order: AdMob,
 * Fyber, Mintegral. For each one, it calls registerListener only after initialize returns true.
 * registerActivityCallbacks relays the platform's activity lifecycle events to an
 * ActivityCallbacks implementation. It reads the stored application, so init must have run first.
 */
package app.ads.tracker.sdk;

import ads.reward.bridge.MintegralAdapter;
import app.ads.tracker.sdk.config.NetworkRegistry;
import app.ads.tracker.sdk.events.EventReporter;
import app.ads.tracker.sdk.lifecycle.ActivityCallbacks;
import app.ads.tracker.sdk.mediation.AdNetworkBase;
import app.mediation.admob.AdmobAdapter;
import app.mediation.fyber.FyberAdapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The SDK's entry point: init, called once from Application.onCreate, finds the supported ad SDKs
 * and hooks their activities.
 */
public class AdSdk {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AdSdk instance;

    public NetworkRegistry networkRegistry = new NetworkRegistry();
    public EventReporter eventReporter = new EventReporter();
    public Application application;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AdSdk getInstance() {
        if (instance == null) instance = new AdSdk();
        return instance;
    }

    /**
     * Adapters are built fresh on every call, so each call repeats detection; the tests call it
     * before every test.
     */
    public void init(Application application) {
        this.application = application;
        AdNetworkBase[] networks = {new AdmobAdapter(), new FyberAdapter(), new MintegralAdapter()};
        for (AdNetworkBase network : networks) {
            // A network whose initialize returns false is never hooked. AdSdkTest shows this for
            // Fyber at version 7.0.0.
            if (network.initialize()) network.registerListener();
        }
    }

    /**
     * Each call adds another platform callback and nothing removes it; application is null until
     * init has run.
     */
    public void registerActivityCallbacks(final ActivityCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The platform's created event is passed on under the name onAdActivityCreated.
                callbacks.onAdActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callbacks.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callbacks.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callbacks.onActivityPaused(activity);
            }

            // Left empty because ActivityCallbacks has no stopped method, so this event never
            // reaches it.
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                callbacks.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callbacks.onActivityDestroyed(activity);
            }
        });
    }
}
