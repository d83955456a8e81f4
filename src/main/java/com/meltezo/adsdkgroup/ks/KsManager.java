/*
 * Gives out one KS per position id, created on the first request and kept until release. It also
 * adapts the KS's NativeAd results into CAdData for callers.
 */
package com.meltezo.adsdkgroup.ks;

import android.support.annotation.NonNull;

import app.ad.callback.NativeAd;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataKSNative;

import java.util.HashMap;
import java.util.Map;

/**
 * KS广告管理器
 */
public class KsManager {
    public static KsManager getInstance() {
        return Holder.KS_MANAGER;
    }

    public static class Holder {
        public static final KsManager KS_MANAGER = new KsManager();
    }

    private KsManager() {
    }

    public Map<String, KS> map = new HashMap<>();

    private synchronized KS with(@NonNull final BaseAdRequestConfig adConfig) {
        String posId = adConfig.getPosId();
        KS ks = map.get(posId);
        // The config from the first request for a position stays with that KS. Later configs with
        // the same id but a different ad count have no effect.
        if (ks == null) {
            ks = new KS(adConfig);
            map.put(posId, ks);
        }
        return ks;
    }


    synchronized public void loadKsNative(@NonNull final BaseAdRequestConfig adConfig, final AdCallBack<CAdData> adCallBack) {
        with(adConfig).loadAd(new AdCallBack<NativeAd>() {
            @Override
            public void onAdFail(String errMsg) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(errMsg);
                }
            }

            @Override
            public void onAdLoad(NativeAd data) {
                if (adCallBack != null) {
                    // Each ad is wrapped with the config of this call, not the one the KS was
                    // created with.
                    adCallBack.onAdLoad(new CAdDataKSNative(data, adConfig));
                }
            }
        });
    }


    public synchronized void release() {
        // Cached ads are dropped along with the KS objects, and the next request for a position
        // creates a new one.
        map.clear();
    }
}
