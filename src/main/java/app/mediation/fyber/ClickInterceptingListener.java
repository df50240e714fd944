/*
 * Takes the place of the app's full-screen listener so that clicks and dismissals reach the
 * adapter while the app still gets every callback. For click and dismiss, the adapter is told
 * first and the delegate second; impressions only go to the delegate. adapter must be non-null,
 * while a null delegate only stops the forwarding.
 */
package app.mediation.fyber;

import app.ads.tracker.sdk.mediation.AdNetworkListener;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;

/**
 * Wraps the app's full-screen ad listener. Click and dismiss are reported to the adapter, and
 * every callback is then passed on to the original listener, which may be null.
 */
public class ClickInterceptingListener implements InneractiveFullscreenAdEventsListener {

    public InneractiveFullscreenAdEventsListener delegate;
    public AdNetworkListener adapter;

    public ClickInterceptingListener(InneractiveFullscreenAdEventsListener delegate, AdNetworkListener adapter) {
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public void onAdImpression(Object adSpot) {
        if (delegate != null) delegate.onAdImpression(adSpot);
    }

    @Override
    public void onAdClicked(Object adSpot) {
        // Runs on every click, including clicks after dismissal. Deciding which clicks become
        // events is left to the adapter.
        adapter.onClicked();
        if (delegate != null) delegate.onAdClicked(adSpot);
    }

    @Override
    public void onAdDismissed(Object adSpot) {
        // Runs on every dismissal. FyberAdapterTest dismisses twice yet expects one onAdDismiss
        // event, so repeats are filtered beyond this class.
        adapter.onDismissed();
        if (delegate != null) delegate.onAdDismissed(adSpot);
    }
}
