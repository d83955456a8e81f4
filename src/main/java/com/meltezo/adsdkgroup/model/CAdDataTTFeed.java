/*
 * Pairs a TTFeedAd with its request config; TTManager.loadFeedAd builds one for every feed ad its
 * TT reports.
 */
package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT feed ad.
 */
public class CAdDataTTFeed extends CAdData {
    public TTFeedAd ad;

    public CAdDataTTFeed(TTFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
