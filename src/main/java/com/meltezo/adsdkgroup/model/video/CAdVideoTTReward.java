/*
 * Pairs a TT reward video with its request and, when built, registers a listener on it that
 * forwards show, bar click, close, completion and skip to rewardAdListener, renamed where the two
 * interfaces differ.
 */
package com.meltezo.adsdkgroup.model.video;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT reward video ad. What happens while it plays goes to the reward listener.
 */
public class CAdVideoTTReward extends CAdVideoData {
    public TTRewardVideoAd ad;

    public CAdVideoTTReward(TTRewardVideoAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
        // rewardAdListener is read as each event fires, so setRewardAdListener may come after
        // construction; events before it are lost.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                // A click on the video bar counts as the ad's click.
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardAdListener != null) {
                    rewardAdListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                // The TT skip event reaches the listener as onSkipped.
                if (rewardAdListener != null) {
                    rewardAdListener.onSkipped();
                }
            }
        });
    }
}
