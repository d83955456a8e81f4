/*
 * Holds a cache of native ads for one position and a first-in-first-out queue of callbacks waiting
 * for them. loadAd serves from the cache when it can and refills the cache in the background.
 * Otherwise it starts a load whose result goes to the oldest waiting callback.
 */
package com.meltezo.adsdkgroup.ks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.device.info.c_2;
import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.NativeAd;
import c.o.a.n.a.a_2;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * KS广告管理器
 */
public class KS {
    public BaseAdRequestConfig adConfig;
    public List<NativeAd> ads;
    public List<AdCallBack<NativeAd>> callBacks;

    public KS(@NonNull final BaseAdRequestConfig adConfig) {
        this.adConfig = adConfig;
        this.callBacks = new ArrayList<>();
    }

    synchronized public void loadAd(@NonNull final AdCallBack<NativeAd> callBack) {
        if (ads == null || ads.size() <= 0) {
            // With an empty cache the caller waits for a load; otherwise it gets the oldest cached
            // ad at once.
            loadADs(adConfig.getPosId(), callBack);
        } else {
            callBack.onAdLoad(ads.remove(0));
            // Example with an ad count of 3: handing out one of three cached ads leaves two, so a
            // refill starts with no callback of its own. With a count of 0, no refill happens.
            if (ads.size() < adConfig.getAdCount()) {
                loadADs(adConfig.getPosId(), null);
            }
        }
    }

    synchronized private void loadADs(final String adId, final AdCallBack<NativeAd> callBack) {
        // Pending callbacks are served in order, one per finished load
        if (callBack != null) {
            callBacks.add(callBack);
        }

        if (adId == null || adId.length() == 0) {
            if (callBack != null) {
                callBack.onAdFail("adId is null!!!");
            }
            return;
        }

        a_2 impression = new a_2(Long.parseLong(adId));

        // A count of 0 is sent as 1, so each request asks for at least one ad.
        if (adConfig.getAdCount() == 0) {
            impression.b = 1;
        } else {
            impression.b = adConfig.getAdCount();
        }

        c.o.a.j.a.a_2 loadManager = c.o.a.a_2.a();
        AdLoadCallbacks.NativeAdLoadListener listener = new AdLoadCallbacks.NativeAdLoadListener() {
            @Override
            public void onNativeAdLoad(@Nullable List<NativeAd> list) {
                // Every returned ad is cached first. Then the oldest waiting callback, if any,
                // takes the first cached ad, and the extra ads stay for later loadAd calls.
                if (ads == null) {
                    ads = new ArrayList<>();
                }
                if(list!=null&&list.size()>0){
                    ads.addAll(list);
                    if (callBacks != null && callBacks.size() > 0) {
                        AdCallBack<NativeAd> nativeAdAdCallBack = callBacks.remove(0);
                        if (nativeAdAdCallBack != null) {
                            nativeAdAdCallBack.onAdLoad(ads.remove(0));
                        }
                    }
                }else {
                    // An empty or null result fails only the oldest waiting callback, and the
                    // others keep waiting for later loads.
                    if (callBacks != null && callBacks.size() > 0) {
                        AdCallBack<NativeAd> nativeAdAdCallBack = callBacks.remove(0);
                        if (nativeAdAdCallBack != null) {
                            nativeAdAdCallBack.onAdFail("no ks ad !!!");
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // An error also fails only the oldest waiting callback, and the error text is
                // appended to the message.
                if (callBacks != null && callBacks.size() > 0) {
                    AdCallBack<NativeAd> nativeAdAdCallBack = callBacks.remove(0);
                    if (nativeAdAdCallBack != null) {
                        nativeAdAdCallBack.onAdFail("load ks ad fail !!!" + s);
                    }
                }
            }
        };
        ((c_2) loadManager).a(impression, listener);
    }
}
