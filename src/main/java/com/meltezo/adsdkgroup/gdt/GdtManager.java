package com.meltezo.adsdkgroup.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtNative;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

/**
 * GDT广告管理器: one Gdt per position id.
 */
public class GdtManager {
    public static GdtManager getInstance() {
        return Holder.GDT_MANAGER;
    }

    public static class Holder {
        public static final GdtManager GDT_MANAGER = new GdtManager();
    }

    private GdtManager() {
    }

    public Map<String, Gdt> map = new HashMap<>();

    /**
     * One Gdt per position id, kept with the config of the first request for it.
     */
    private synchronized Gdt with(@NonNull final BaseAdRequestConfig adConfig) {
        String posId = adConfig.getPosId();
        Gdt gdt = map.get(posId);
        if (gdt == null) {
            gdt = new Gdt(adConfig);
            map.put(posId, gdt);
        }
        return gdt;
    }

    /**
     * Fetches the splash material ahead, so the GDT splash handed out can show it at once.
     */
    public void loadSplash(Activity activity, BaseAdRequestConfig adConfig) {
        new SplashAD(activity, adConfig.getAppId(), adConfig.getPosId(), null).preLoad();
    }

    public synchronized void loadAd(@NonNull final BaseAdRequestConfig adConfig, final AdCallBack<CAdData> adCallBack) {
        with(adConfig).loadAd(new AdCallBack<NativeUnifiedADData>() {
            @Override
            public void onAdFail(String errMsg) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(errMsg);
                }
            }

            @Override
            public void onAdLoad(NativeUnifiedADData data) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(new CAdDataGdtNative(data, adConfig));
                }
            }
        });
    }

    /**
     * Drops every Gdt, together with its cached ads and waiting callbacks.
     */
    public void release() {
        map.clear();
    }
}
