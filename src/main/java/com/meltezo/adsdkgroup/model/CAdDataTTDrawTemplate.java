package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT draw template ad, shown as a card of the video feed.
 */
public class CAdDataTTDrawTemplate extends CAdDataTTTemplate {

    public CAdDataTTDrawTemplate(TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(ad, config);
    }
}
