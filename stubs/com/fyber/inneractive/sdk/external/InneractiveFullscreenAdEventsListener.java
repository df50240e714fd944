// Stand-in for the Fyber Marketplace SDK's full-screen ad listener (an ad service, not rebuilt).
package com.fyber.inneractive.sdk.external;

/**
 * The app's listener for a full-screen ad; the SDK calls it with the ad spot shown.
 */
public interface InneractiveFullscreenAdEventsListener {
    void onAdImpression(Object adSpot);

    void onAdClicked(Object adSpot);

    void onAdDismissed(Object adSpot);
}
