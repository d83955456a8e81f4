/*
 * Pairs a TTFullScreenVideoAd with its request; it registers no interaction listener, so
 * rewardAdListener hears nothing through this wrapper.
 */
package com.meltezo.adsdkgroup.model.video;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT full screen video ad.
 */
public class CAdVideoTTFull extends CAdVideoData {
    public TTFullScreenVideoAd ad;

    public CAdVideoTTFull(TTFullScreenVideoAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
