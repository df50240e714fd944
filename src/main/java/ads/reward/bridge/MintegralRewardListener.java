/*
 * Wraps the com.mintegral rewarded video listener: each callback is forwarded to the wrapped
 * listener if present, and close and click events are reported to the adapter first.
 */
package ads.reward.bridge;

import com.mintegral.msdk.out.RewardVideoListener;

import app.ads.tracker.sdk.mediation.AdNetworkListener;

public class MintegralRewardListener implements RewardVideoListener {

    /**
     * Null is permitted; each call checks it.
     */
    public RewardVideoListener delegate;
    public AdNetworkListener adapter;

    public MintegralRewardListener(RewardVideoListener delegate, AdNetworkListener adapter) {
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public void onAdClose(boolean b, String s, float v) {
        // Reported before forwarding. The adapter clears its record here, so anything after the
        // close for this show is not reported.
        adapter.onDismissed();
        if (delegate != null) delegate.onAdClose(b, s, v);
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
        // The adapter keeps its record after a click, so repeated clicks are all reported.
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

    public void onVideoLoadSuccess(String s, String s1) {
        // forwarded as onLoadSuccess
        if (delegate != null) delegate.onLoadSuccess(s, s1);
    }
}
