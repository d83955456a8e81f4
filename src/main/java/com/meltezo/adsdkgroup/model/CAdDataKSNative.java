/*
 * Pairs a KS NativeAd with the request config it answers; nothing else is set when it is built.
 */
package com.meltezo.adsdkgroup.model;

import app.ad.callback.NativeAd;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A KS native ad.
 */
public class CAdDataKSNative extends CAdData {
    public NativeAd ad;

    public CAdDataKSNative(NativeAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
