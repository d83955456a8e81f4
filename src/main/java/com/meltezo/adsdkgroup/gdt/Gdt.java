/*
 * Loads native ads for one configured position through a single NativeUnifiedAD loader and hands
 * them out one at a time to callbacks. When no ad is cached, callers queue in callBacks, and the
 * shared listener answers the oldest waiting callback with the first cached ad or with a failure.
 * Ads loaded beyond what waiting callers take stay in the ads cache. loadAd refills that cache in
 * the background once it drops below the configured count.
 */
package com.meltezo.adsdkgroup.gdt;

import android.support.annotation.NonNull;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class Gdt {

    /**
     * First-in, first-out queue of callers waiting for an ad. Each load result or error answers
     * and removes only the head.
     */
    public List<AdCallBack<NativeUnifiedADData>> callBacks;
    public String appId;
    public NativeUnifiedAD nativeAD;
    public List<NativeUnifiedADData> ads;
    public BaseAdRequestConfig adConfig;

    public Gdt(@NonNull BaseAdRequestConfig adConfig) {
        this.adConfig = adConfig;
        setAppId(adConfig.getAppId());
        callBacks = new ArrayList<>();
    }

    /**
     * A null callback means a background refill, where the request is made but no caller waits on
     * it.
     */
    private synchronized void loadADs(String adId, final AdCallBack<NativeUnifiedADData> callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
        // The callback is taken back out of the queue before it is failed, so the listener never
        // answers it a second time.
        if (BStr.empty(appId) || BStr.empty(adId)) {
            if (callBack != null) {
                callBacks.remove(callBack);
                callBack.onAdFail("appId or adId is null!!!");
            }
            return;
        }
        // The loader and its listener are built once and then reused, so the appId and adId from
        // the first call stay in effect.
        if (nativeAD == null) {
            nativeAD = new NativeUnifiedAD(AdSDK.instance().getApplication(), appId, adId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    if (Gdt.this.ads == null) {
                        Gdt.this.ads = new ArrayList<>();
                    }
                    if (BArr.any(ads)) {
                        Gdt.this.ads.addAll(ads);
                        if (BArr.any(callBacks)) {
                            AdCallBack<NativeUnifiedADData> callBack = callBacks.remove(0);
                            if (callBack != null) {
                                // Fresh ads join the end of the cache and the head is served, so
                                // an older cached ad goes out before the new ones.
                                callBack.onAdLoad(Gdt.this.ads.remove(0));
                            }
                        }
                    } else if (BArr.any(callBacks)) {
                        AdCallBack<NativeUnifiedADData> callBack = callBacks.remove(0);
                        if (callBack != null) {
                            callBack.onAdFail("no gdt ad !!!");
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (BArr.any(callBacks)) {
                        AdCallBack<NativeUnifiedADData> callBack = callBacks.remove(0);
                        if (callBack != null) {
                            callBack.onAdFail("load gdt ad fail !!!" + adError.getErrorCode() + adError.getErrorMsg());
                        }
                    }
                }
            });
        }
        // Each load requests getAdCount() ads. For example, with a count of 3 and one waiting
        // caller, two ads remain cached.
        nativeAD.loadData(adConfig.getAdCount());
    }

    public synchronized void loadAd(@NonNull AdCallBack<NativeUnifiedADData> callBack) {
        // On a cache hit the ad is served at once, then a refill starts when fewer than
        // getAdCount() remain. For example, a count of 3 with 2 left triggers a load.
        if (BArr.any(ads)) {
            callBack.onAdLoad(ads.remove(0));
            if (BArr.size(ads) < adConfig.getAdCount()) {
                loadADs(adConfig.getPosId(), null);
            }
        } else {
            loadADs(adConfig.getPosId(), callBack);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
