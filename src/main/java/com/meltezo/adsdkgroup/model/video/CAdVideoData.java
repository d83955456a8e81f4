package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.callback.RewardVideoAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A loaded video ad (reward, full screen or draw) of one network, with the request it answers and
 * the listener its events go to.
 */
public abstract class CAdVideoData {
    public BaseAdRequestConfig config;
    public RewardVideoAdListener rewardAdListener;

    public CAdVideoData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public void setRewardAdListener(RewardVideoAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }
}
