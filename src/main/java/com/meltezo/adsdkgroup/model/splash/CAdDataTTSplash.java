/*
 * Pairs a loaded TTSplashAd with its request; TTManager.loadSplash builds one when its TT's splash
 * listener receives an ad.
 */
package com.meltezo.adsdkgroup.model.splash;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT splash ad.
 */
public class CAdDataTTSplash extends CAdSplashData {
    public TTSplashAd ad;

    public CAdDataTTSplash(TTSplashAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
