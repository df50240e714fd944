/*
 * Wraps the SDK's rewarded video listener in the same way: each callback goes on to the wrapped
 * listener when it is present, and close and click events are reported to the adapter first.
 */
package ads.reward.bridge;

import com.mbridge.msdk.out.RewardVideoListener;

import app.ads.tracker.sdk.mediation.AdNetworkListener;

public class MbRewardListener implements RewardVideoListener {

    /**
     * Null is allowed; it is checked on every call.
     */
    public RewardVideoListener delegate;
    public AdNetworkListener adapter;

    public MbRewardListener(RewardVideoListener delegate, AdNetworkListener adapter) {
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public void onAdClose(boolean b, String s, float v) {
        // Runs before forwarding. The adapter then drops its record, so later closes or clicks for
        // this show report nothing.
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
        // The record is kept after a click, so repeated clicks are each reported.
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
