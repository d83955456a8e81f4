/*
 * Pairs a GDT NativeUnifiedADData with its request config; GdtManager.loadAd builds one from each
 * ad its Gdt answers with.
 */
package com.meltezo.adsdkgroup.model;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A GDT native ad.
 */
public class CAdDataGdtNative extends CAdData {
    public NativeUnifiedADData ad;

    public CAdDataGdtNative(NativeUnifiedADData ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }
}
