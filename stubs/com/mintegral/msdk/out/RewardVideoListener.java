// Stand-in for the Mintegral SDK's rewarded video listener (an ad service, not rebuilt).
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onAdShow();

    void onEndcardShow(String placementId, String unitId);

    void onLoadSuccess(String placementId, String unitId);

    void onShowFail(String message);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onVideoLoadFail(String message);
}
