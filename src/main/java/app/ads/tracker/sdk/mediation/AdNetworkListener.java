/*
 * Callbacks through which network hooks report an ad's show, click, dismiss and click URL.
 */
package app.ads.tracker.sdk.mediation;

public interface AdNetworkListener {
    void onShow();

    void onClicked();

    void onDismissed();

    void updateClickUrl(AdType type, String clickUrl);
}
