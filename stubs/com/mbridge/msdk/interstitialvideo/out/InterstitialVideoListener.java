// Stand-in for the MBridge SDK's interstitial video listener (an ad service, not rebuilt).
package com.mbridge.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onAdClose(boolean isCompleteView);

    void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus);

    void onAdShow();

    void onEndcardShow(String placementId, String unitId);

    void onLoadSuccess(String placementId, String unitId);

    void onShowFail(String message);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onVideoLoadFail(String message);

    void onVideoLoadSuccess(String placementId, String unitId);
}
