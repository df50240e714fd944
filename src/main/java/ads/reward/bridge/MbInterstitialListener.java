/*
 * Wraps the SDK's interstitial video listener. Each callback is passed on to the wrapped listener
 * when it is not null, and close and click events are first reported to the adapter.
 */
package ads.reward.bridge;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;

import app.ads.tracker.sdk.mediation.AdNetworkListener;

public class MbInterstitialListener implements InterstitialVideoListener {

    /**
     * May be null; every method checks it before forwarding.
     */
    public InterstitialVideoListener delegate;
    public AdNetworkListener adapter;

    public MbInterstitialListener(InterstitialVideoListener delegate, AdNetworkListener adapter) {
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public void onAdClose(boolean b) {
        // Reported before forwarding, so the dismissal is sent even if the wrapped listener
        // throws. The adapter clears its record here, so a second close reports nothing.
        adapter.onDismissed();
        if (delegate != null) delegate.onAdClose(b);
    }

    @Override
    public void onAdCloseWithIVReward(boolean b, int i) {
        if (delegate != null) delegate.onAdCloseWithIVReward(b, i);
    }

    @Override
    public void onAdShow() {
        if (delegate != null) delegate.onAdShow();
    }

    @Override
    public void onEndcardShow(String s, String s1) {
        if (delegate != null) delegate.onEndcardShow(s, s1);
    }

    @Override
    public void onLoadSuccess(String s, String s1) {
        if (delegate != null) delegate.onLoadSuccess(s, s1);
    }

    @Override
    public void onShowFail(String s) {
        if (delegate != null) delegate.onShowFail(s);
    }

    @Override
    public void onVideoAdClicked(String s, String s1) {
        // Clicks leave the adapter's record in place, so each click during one show is reported.
        adapter.onClicked();
        if (delegate != null) delegate.onVideoAdClicked(s, s1);
    }

    @Override
    public void onVideoComplete(String s, String s1) {
        if (delegate != null) delegate.onVideoComplete(s, s1);
    }

    @Override
    public void onVideoLoadFail(String s) {
        if (delegate != null) delegate.onVideoLoadFail(s);
    }

    @Override
    public void onVideoLoadSuccess(String s, String s1) {
        if (delegate != null) delegate.onVideoLoadSuccess(s, s1);
    }
}
