/*
 * Hands out TT ads by position id: each load method finds or makes the TT for the config's posId,
 * calls one of its loaders, and wraps every raw ad that comes back in the CAdData, CAdVideoData or
 * CAdSplashData type the caller asked for. The wrapper carries the config of the call being
 * answered, while the TT keeps the config it was first built with. The TT objects live in one
 * shared map until release empties it.
 */
package com.meltezo.adsdkgroup.tt;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataTTDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTDrawTemplate;
import com.meltezo.adsdkgroup.model.CAdDataTTFeed;
import com.meltezo.adsdkgroup.model.CAdDataTTTemplate;
import com.meltezo.adsdkgroup.model.splash.CAdDataTTSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;

import java.util.HashMap;
import java.util.Map;

/**
 * TT广告管理器: one TT per position id; each load wraps the raw TT ad for the caller.
 */
public class TTManager {
    public static TTManager getInstance() {
        return Holder.TT_MANAGER;
    }

    /**
     * Holder is loaded on the first getInstance call, so the one TTManager is built lazily, and
     * the JVM's class initialisation makes that happen once even across threads.
     */
    public static class Holder {
        public static final TTManager TT_MANAGER = new TTManager();
    }

    private TTManager() {
    }

    /**
     * Keyed by posId; one TT serves every request for that position, whatever appId or size later
     * configs carry, until release.
     */
    public Map<String, TT> map = new HashMap<>();

    /**
     * One TT per position id, kept with the config of the first request for it.
     */
    private synchronized TT with(@NonNull final BaseAdRequestConfig adConfig) {
        String posId = adConfig.getPosId();
        // Lookup and insert happen under this method's lock, so two first requests for one posId
        // in parallel still share a single TT; a null posId is a valid HashMap key and gets a TT
        // of its own.
        TT tt = map.get(posId);
        if (tt == null) {
            tt = new TT(adConfig);
            map.put(posId, tt);
        }
        return tt;
    }

    /** The caller's callback with its failures passed on; a null callback hears nothing. */
    private abstract static class Wrap<T, R> implements AdCallBack<T> {
        final AdCallBack<R> callBack;

        Wrap(AdCallBack<R> callBack) {
            this.callBack = callBack;
        }

        /**
         * Builds the caller's type from the raw ad; each load method supplies it and captures its
         * own adConfig, so the wrapper reports the current request.
         */
        abstract R wrap(T ad);

        @Override
        public void onAdFail(String errMsg) {
            if (callBack != null) {
                callBack.onAdFail(errMsg);
            }
        }

        @Override
        public void onAdLoad(T ad) {
            // With a null callback wrap is never called, so no wrapper is built; for template ads
            // that also means no listener is set on the raw ad.
            if (callBack != null) {
                callBack.onAdLoad(wrap(ad));
            }
        }
    }

    public void loadSplash(final BaseAdRequestConfig adConfig, final AdCallBack<CAdSplashData> adCallBack) {
        // The splash path uses a raw SplashAdListener rather than a Wrap, since it also reports a
        // timeout; onError(1, "busy") gives "tt loadSplashAd fail !!!busy", with the code dropped.
        with(adConfig).loadSplashAd(adConfig.getPosId(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadSplashAd fail !!!" + message);
                }
            }

            @Override
            public void onTimeout() {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadSplashAd timeout !!!");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(new CAdDataTTSplash(ad, adConfig));
                }
            }
        });
    }

    public void loadRewardVideoAd(final BaseAdRequestConfig adConfig, AdCallBack<CAdVideoData> adCallBack) {
        // CAdVideoTTReward's constructor hooks the raw ad's interaction listener to the wrapper's
        // rewardAdListener.
        with(adConfig).loadRewardVideoAd(new Wrap<TTRewardVideoAd, CAdVideoData>(adCallBack) {
            @Override
            CAdVideoData wrap(TTRewardVideoAd ad) {
                return new CAdVideoTTReward(ad, adConfig);
            }
        });
    }

    public void loadFullScreenVideoAd(final BaseAdRequestConfig adConfig, AdCallBack<CAdVideoData> adCallBack) {
        with(adConfig).loadFullScreenVideoAd(new Wrap<TTFullScreenVideoAd, CAdVideoData>(adCallBack) {
            @Override
            CAdVideoData wrap(TTFullScreenVideoAd ad) {
                return new CAdVideoTTFull(ad, adConfig);
            }
        });
    }

    public void loadDrawFeedVideoAd(final BaseAdRequestConfig adConfig, AdCallBack<CAdVideoData> adCallBack) {
        // Same TT loader as loadDrawFeedAd below; only the wrapper differs: here the draw ad is a
        // full screen video (CAdVideoTTDraw), there a feed card (CAdDataTTDraw).
        with(adConfig).loadDrawFeedAd(new Wrap<TTDrawFeedAd, CAdVideoData>(adCallBack) {
            @Override
            CAdVideoData wrap(TTDrawFeedAd ad) {
                return new CAdVideoTTDraw(ad, adConfig);
            }
        });
    }

    public void loadDrawFeedVideoTemplateAd(Activity activity, final BaseAdRequestConfig adConfig, AdCallBack<CAdVideoData> adCallBack) {
        // Shares loadDrawTempAd with loadDrawFeedTemplateAd; this video wrapper sets its listener
        // only when renderDraw is called, while CAdDataTTDrawTemplate, being a CAdDataTTTemplate,
        // sets one at once.
        with(adConfig).loadDrawTempAd(new Wrap<TTNativeExpressAd, CAdVideoData>(adCallBack) {
            @Override
            CAdVideoData wrap(TTNativeExpressAd ad) {
                return new CAdVideoTTDrawTemplate(ad, adConfig);
            }
        });
    }

    public void loadDrawFeedTemplateAd(Activity activity, final BaseAdRequestConfig adConfig, AdCallBack<CAdData> adCallBack) {
        with(adConfig).loadDrawTempAd(new Wrap<TTNativeExpressAd, CAdData>(adCallBack) {
            @Override
            CAdData wrap(TTNativeExpressAd ad) {
                return new CAdDataTTDrawTemplate(ad, adConfig);
            }
        });
    }

    public void loadFeedAd(final BaseAdRequestConfig adConfig, AdCallBack<CAdData> adCallBack) {
        with(adConfig).loadFeedAd(new Wrap<TTFeedAd, CAdData>(adCallBack) {
            @Override
            CAdData wrap(TTFeedAd ad) {
                return new CAdDataTTFeed(ad, adConfig);
            }
        });
    }

    public void loadDrawFeedAd(final BaseAdRequestConfig adConfig, AdCallBack<CAdData> adCallBack) {
        with(adConfig).loadDrawFeedAd(new Wrap<TTDrawFeedAd, CAdData>(adCallBack) {
            @Override
            CAdData wrap(TTDrawFeedAd ad) {
                return new CAdDataTTDraw(ad, adConfig);
            }
        });
    }

    public void loadTemplateAd(Activity activity, final BaseAdRequestConfig adConfig, AdCallBack<CAdData> adCallBack) {
        // CAdDataTTTemplate registers its express interaction listener in its constructor, so that
        // happens for each ad passed here.
        with(adConfig).loadTemplateAd(new Wrap<TTNativeExpressAd, CAdData>(adCallBack) {
            @Override
            CAdData wrap(TTNativeExpressAd ad) {
                return new CAdDataTTTemplate(ad, adConfig);
            }
        });
    }

    /**
     * Drops every TT, together with its cached ads.
     */
    public void release() {
        // After this, the next load for any posId builds a fresh TT from that call's config.
        map.clear();
    }
}
