/*
 * Pairs a TT draw feed ad with its request; TTManager.loadDrawFeedAd wraps each loaded
 * TTDrawFeedAd in one.
 */
package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT draw feed ad.
 */
public class CAdDataTTDraw extends CAdData {
    public TTDrawFeedAd ad;

    public CAdDataTTDraw(TTDrawFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
