/*
 * Wraps the imported openadsdk ad SDK for one ad position described by a BaseAdRequestConfig. The
 * constructor sets up the SDK manager and one TTAdNative, and the public load methods request
 * draw, draw-template, feed, template, native, full-screen video, reward video and splash ads.
 * Each request slot is built lazily from the config and cached in a field, so only the first posId
 * given to a slot builder is used. Draw, draw-template, feed, template and native ads go through a
 * pool: the private loaders append each returned batch to a list and hand its first element to the
 * callback, and the public methods serve from that list first and refill it in the background.
 * Video ads are requested fresh on each call, and failures reach the caller as AdCallBack.onAdFail
 * messages, some also reported through SdkHit.
 */
package com.meltezo.adsdkgroup.tt;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.AdType;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.SdkHit;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;
import com.meltezo.adsdkgroup.utils.FileUtil;
import com.meltezo.adsdkgroup.utils.Ui;

import java.util.ArrayList;
import java.util.List;

public class TT {

    /**
     * Cached AdSlot per ad kind, each built on first use and not rebuilt by this class;
     * adSlotTemplateAd is shared by the template and draw-template builders.
     */
    public AdSlot adSlotFeedAd, adSlotDrawFeedAd, adSlotTemplateAd, adSlotNativeAd, adSlotRewardVideoAd, adSlotFullScreenVideoAd;
    public TTAdManager ttAdManager;
    public TTAdNative ttAdNative;
    public BaseAdRequestConfig adConfig;
    public String appId;
    /**
     * Pools of loaded but not yet served ads, one per pooled kind; each stays null until its first
     * load callback and is consumed from index 0, oldest first.
     */
    public List<TTDrawFeedAd> ttDrawFeedAds;//原生广告
    public List<TTNativeExpressAd> ttDrawTemplateAds;//模板广告
    public List<TTFeedAd> ttFeedAds;//原生广告
    public List<TTNativeExpressAd> ttTemplateAds;//模板广告
    public List<TTNativeAd> ttNativeAds;//原生广告

    /**
     * All SDK setup happens here through setAppId, so ttAdManager and ttAdNative exist before any
     * load method runs; adConfig must already carry the app id.
     */
    public TT(@NonNull BaseAdRequestConfig adConfig) {
        this.adConfig = adConfig;
        setAppId(adConfig.getAppId());
    }

    /**
     * The count is fixed at 1 here, while loadDrawFeedAd refills whenever the pool holds fewer
     * than adConfig.getAdCount(); with a count of 3, every ad served from the pool triggers
     * another request.
     */
    private AdSlot getAdSlotDrawFeedAd(String posId) {
        if (adSlotDrawFeedAd == null) {
            int width = Ui.getScreenWidth();
            int height = Ui.getScreenHeight();

            adSlotDrawFeedAd = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)//是否支持deeplink，true支持跳转
                    .setImageAcceptedSize(width, height)//这个参数设置即可，不影响模板渲染的宽高
                    .setAdCount(1)//请求广告数量为1到3条
                    .build();
        }
        return adSlotDrawFeedAd;
    }

    // 与模板广告共用同一个 AdSlot 缓存
    private AdSlot getAdSlotDrawTemplateAd(String posId) {
        // Whichever of this method and getAdSlotTemplateAd runs first builds the slot with its
        // posId, and the other then gets that same slot back; both are reached with
        // adConfig.getPosId().
        if (adSlotTemplateAd == null) {
            adSlotTemplateAd = new AdSlot.Builder()
                    .setCodeId(posId)//广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(adConfig.getAdCount())//请求广告数量为1到3条
                    .setExpressViewAcceptedSize(adConfig.getAdWidth(), adConfig.getAdHight())//期望模板广告view的大小（dp）
                    .setImageAcceptedSize(adConfig.getAdWidth(), adConfig.getAdHight())//这个参数设置即可
                    .build();
        }
        return adSlotTemplateAd;
    }

    /**
     * Requests adConfig.getAdCount() ads per call with a fixed 160 by 80 image size, so one load
     * can fill the pool with several feed ads.
     */
    private AdSlot getAdSlotFeedAd(String posId) {
        if (adSlotFeedAd == null) {
            adSlotFeedAd = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)//是否支持deeplink，true支持跳转
                    .setImageAcceptedSize(160, 80)
                    .setAdCount(adConfig.getAdCount())//请求广告数量为1到3条(仅开屏广告和feed流广告支持请求多条,其他类型广告数量为1)
                    .build();
        }
        return adSlotFeedAd;
    }

    /**
     * Unlike the pooled kinds, this slot sets no ad count, and once built it is reused for every
     * loadFullScreenVideoAd request.
     */
    private AdSlot getAdSlotFullScreenVideoAd(String posId) {
        if (adSlotFullScreenVideoAd == null) {
            int width = Ui.getScreenWidth();
            int height = Ui.getScreenHeight();
            adSlotFullScreenVideoAd = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)//是否支持deeplink，true支持跳转
                    .setImageAcceptedSize(width, height)//这个参数最好和正常拉起的视频宽高比例一致,否则清晰度会有影响,目前只针对个性化模板
                    .setOrientation(1)//期望视频的播放方向 (请注意，这个参数最终会影响获取什么方向的广告素材，请慎重设置，切勿和实际的播放方向弄反)
                    .build();
        }
        return adSlotFullScreenVideoAd;
    }

    /**
     * Built once with an empty user id and a count of 1; the numeric type and orientation values
     * are passed to the builder as they stand.
     */
    private AdSlot getAdSlotNativeAd(String posId) {
        if (adSlotNativeAd == null) {
            adSlotNativeAd = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)//是否支持deeplink，true支持跳转
                    .setAdCount(1)//请求广告数量为1到3条
                    .setImageAcceptedSize(Ui.dip2px(300), Ui.dip2px(200))//这个参数设置即可，不影响模板渲染的宽高
                    .setUserID("")//用户id
                    .setNativeAdType(2)
                    .setOrientation(1)
                    .build();
        }
        return adSlotNativeAd;
    }

    /**
     * Cached like the other slots, so the posId of the first loadRewardVideoAd call is kept for
     * all later calls.
     */
    private AdSlot getAdSlotRewardVideoAd(String posId) {
        if (adSlotRewardVideoAd == null) {
            int width = Ui.getScreenWidth();
            int height = Ui.getScreenHeight();

            adSlotRewardVideoAd = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)//是否支持deeplink，true支持跳转
                    .setAdCount(1)//请求广告数量为1到3条
                    .setImageAcceptedSize(width, height)//这个参数设置即可，不影响模板渲染的宽高
                    //激励视频专用配置
                    .setUserID("")//用户id
                    .setOrientation(1)//设置期望视频播放的方向
                    .build();
        }
        return adSlotRewardVideoAd;
    }

    private AdSlot getAdSlotTemplateAd(String posId) {
        if (adSlotTemplateAd == null) {
            adSlotTemplateAd = new AdSlot.Builder()
                    .setCodeId(posId)//广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(adConfig.getAdCount())//请求广告数量为1到3条
                    .setExpressViewAcceptedSize(adConfig.getAdWidth(), adConfig.getAdHight())//期望模板广告view的大小（dp）
                    .setImageAcceptedSize(adConfig.getAdWidth(), adConfig.getAdHight())//这个参数设置即可
                    .build();
        }
        return adSlotTemplateAd;
    }

    /**
     * Runs only from setAppId while ttAdManager is null. A failure in requestPermissionIfNecessary
     * is printed and ignored so that the network-type setting after it still runs.
     */
    private synchronized void init(Context context) {
        ttAdManager = TTAdManagerFactory.getInstance(context);
        ttAdManager.setName(FileUtil.getAppName());
        try {
            ttAdManager.requestPermissionIfNecessary(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ttAdManager.setDirectDownloadNetworkType(4, 1);
    }

    /**
     * Shared pattern of the private loaders: an empty posId or appId fails at once without a
     * request; on load the whole batch is appended to the pool and, when a callback is present,
     * one ad is removed and delivered. With a null callback, as used for background refills, the
     * entire batch stays pooled and errors are dropped.
     */
    private void loadDrawFeedAds(String posId, AdCallBack<TTDrawFeedAd> adCallBack) {
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        ttAdNative.loadDrawFeedAd(getAdSlotDrawFeedAd(posId), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadDrawFeedAd fail !!!" + s);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (ttDrawFeedAds == null) {
                    ttDrawFeedAds = new ArrayList<>();
                }
                if (BArr.any(list)) {
                    ttDrawFeedAds.addAll(list);
                    if (adCallBack != null) {
                        // Removes from the pool rather than from the returned list, so an ad
                        // pooled earlier, for example by a refill that finished meanwhile, is
                        // delivered before the new batch.
                        adCallBack.onAdLoad(ttDrawFeedAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt drawFeedAd !!!");
                    }
                }
            }
        });
    }

    private void loadDrawTempAds(String posId, AdCallBack<TTNativeExpressAd> adCallBack) {
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        // Uses the express draw-feed request, but its slot comes from the cache shared with
        // template ads; the error and empty messages reuse the draw feed wording.
        ttAdNative.loadExpressDrawFeedAd(getAdSlotDrawTemplateAd(posId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadDrawFeedAd fail !!!" + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (ttDrawTemplateAds == null) {
                    ttDrawTemplateAds = new ArrayList<>();
                }
                if (BArr.any(list)) {
                    ttDrawTemplateAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(ttDrawTemplateAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt drawFeedAd !!!");
                    }
                }
            }
        });
    }

    private void loadFeedADs(String posId, AdCallBack<TTFeedAd> adCallBack) {
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        ttAdNative.loadFeedAd(getAdSlotFeedAd(posId), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadFeedAd fail !!!" + s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (ttFeedAds == null) {
                    ttFeedAds = new ArrayList<>();
                }
                if (BArr.any(list)) {
                    ttFeedAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(ttFeedAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt FeedAd !!!");
                    }
                    // This empty-batch report sits outside the callback check, so it also runs for
                    // background refills; 1007 is passed as the final argument as it stands.
                    SdkHit.hit("request_error", adConfig.getRequestPosid(), adConfig.getAdid(), adConfig.getAdPage(), adConfig.getHitAdPostion(), false, adConfig.isDefaultAd(), adConfig.isGoldPosition(), 1007);
                }
            }
        });
    }

    private void loadNativeADs(String posId, AdCallBack<TTNativeAd> adCallBack) {
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        ttAdNative.loadNativeAd(getAdSlotNativeAd(posId), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadNativeAd fail !!!" + s);
                    // Reported only when a callback exists, so failed native refills send no
                    // request_error hit; an empty native batch sends none either.
                    SdkHit.hit("request_error", adConfig.getRequestPosid(), adConfig.getAdid(), adConfig.getAdPage(), adConfig.getHitAdPostion(), false, adConfig.isDefaultAd(), adConfig.isGoldPosition(), adConfig.getAdType());
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (ttNativeAds == null) {
                    ttNativeAds = new ArrayList<>();
                }
                if (BArr.any(list)) {
                    ttNativeAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(ttNativeAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt nativeAd !!!");
                    }
                }
            }
        });
    }

    private void loadTemplateADs(String posId, AdCallBack<TTNativeExpressAd> adCallBack) {
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        // Same pooling as loadFeedADs, but through loadNativeExpressAd with the cached template
        // slot.
        ttAdNative.loadNativeExpressAd(getAdSlotTemplateAd(posId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadFeedAd fail !!!" + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (ttTemplateAds == null) {
                    ttTemplateAds = new ArrayList<>();
                }
                if (BArr.any(list)) {
                    ttTemplateAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(ttTemplateAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt FeedAd !!!");
                    }
                    // Same empty-batch report as the feed loader, but with the fixed type TT_TEMPLATE.
                    SdkHit.hit("request_error", adConfig.getRequestPosid(), adConfig.getAdid(), adConfig.getAdPage(), adConfig.getHitAdPostion(), false, adConfig.isDefaultAd(), adConfig.isGoldPosition(), AdType.TT_TEMPLATE);
                }
            }
        });
    }

    /**
     * The manager is initialised before use, since the constructor calls this while ttAdManager is
     * still null. The app id is set on every call, but ttAdNative is created only once.
     */
    private void setAppId(String appId) {
        if (ttAdManager == null) {
            init(AdSDK.instance().getApplication());
        }
        this.appId = appId;
        ttAdManager.setAppId(appId);
        if (ttAdNative == null) {
            ttAdNative = ttAdManager.createAdNative(AdSDK.instance().getApplication());
        }
    }

    /**
     * Serves a pooled ad synchronously when BArr.any finds one, then starts a callback-less refill
     * if fewer than adConfig.getAdCount() remain; otherwise it requests with the caller's
     * callback. Example with a count of 3 and batches of 3: the first call loads 3, delivers one
     * and pools 2; the second delivers one, leaves 1 and refills to 4; the third delivers one,
     * leaves 3 and does not refill.
     */
    public void loadDrawFeedAd(@NonNull AdCallBack<TTDrawFeedAd> adCallBack) {
        if (BArr.any(ttDrawFeedAds)) {
            adCallBack.onAdLoad(ttDrawFeedAds.remove(0));
            if (BArr.size(ttDrawFeedAds) < adConfig.getAdCount()) {
                loadDrawFeedAds(adConfig.getPosId(), null);
            }
        } else {
            loadDrawFeedAds(adConfig.getPosId(), adCallBack);
        }
    }

    /**
     * Same serve-then-refill flow as loadDrawFeedAd, over ttDrawTemplateAds.
     */
    public void loadDrawTempAd(@NonNull AdCallBack<TTNativeExpressAd> adCallBack) {
        if (BArr.any(ttDrawTemplateAds)) {
            adCallBack.onAdLoad(ttDrawTemplateAds.remove(0));
            if (BArr.size(ttDrawTemplateAds) < adConfig.getAdCount()) {
                loadDrawTempAds(adConfig.getPosId(), null);
            }
        } else {
            loadDrawTempAds(adConfig.getPosId(), adCallBack);
        }
    }

    /**
     * Synchronized, unlike the draw and native variants; the flow matches loadDrawFeedAd, over
     * ttFeedAds.
     */
    public synchronized void loadFeedAd(@NonNull AdCallBack<TTFeedAd> adCallBack) {
        if (BArr.any(ttFeedAds)) {
            adCallBack.onAdLoad(ttFeedAds.remove(0));
            if (BArr.size(ttFeedAds) < adConfig.getAdCount()) {
                loadFeedADs(adConfig.getPosId(), null);
            }
        } else {
            loadFeedADs(adConfig.getPosId(), adCallBack);
        }
    }

    /**
     * No pooling: every call sends a new request with the cached full-screen slot. A null callback
     * is allowed, and its results are then dropped.
     */
    public void loadFullScreenVideoAd(AdCallBack<TTFullScreenVideoAd> adCallBack) {
        final String posId = adConfig.getPosId();
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        ttAdNative.loadFullScreenVideoAd(getAdSlotFullScreenVideoAd(posId), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadFullScreenVideoAd fail !!!" + s);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(ttFullScreenVideoAd);
                }
            }

            // Nothing happens on this notification; the ad is delivered only from
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Pooled like loadDrawFeedAd; refills run with a null callback, so their errors also send no
     * request_error hit.
     */
    public void loadNativeAd(@NonNull AdCallBack<TTNativeAd> adCallBack) {
        if (BArr.any(ttNativeAds)) {
            adCallBack.onAdLoad(ttNativeAds.remove(0));
            if (BArr.size(ttNativeAds) < adConfig.getAdCount()) {
                loadNativeADs(adConfig.getPosId(), null);
            }
        } else {
            loadNativeADs(adConfig.getPosId(), adCallBack);
        }
    }

    /**
     * Same unpooled flow as loadFullScreenVideoAd; its failure message also carries the numeric
     * error code.
     */
    public void loadRewardVideoAd(AdCallBack<TTRewardVideoAd> adCallBack) {
        final String posId = adConfig.getPosId();
        if (BStr.empty(posId) || BStr.empty(appId)) {
            if (adCallBack != null) {
                adCallBack.onAdFail("tt adId isEmpty");
            }
            return;
        }
        ttAdNative.loadRewardVideoAd(getAdSlotRewardVideoAd(posId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadRewardVideoAd fail !!!" + i +s);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(ttRewardVideoAd);
                }
            }

            // This notification is ignored; the ad reaches the caller only through
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Builds a new AdSlot and a new TTAdNative on each call instead of using the cached fields, so
     * the posId argument always takes effect. There is no empty-id check, and all results go
     * straight to the given listener. The image height subtracts Ui.dip2px(90) from
     * Ui.getScreenHeight, and 2000 is passed to loadSplashAd as it stands.
     */
    public void loadSplashAd(String posId, @NonNull TTAdNative.SplashAdListener splashAdListener) {
        ttAdManager.createAdNative(AdSDK.instance()
                .getApplication())
                .loadSplashAd(new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(Ui.getScreenWidth(AdSDK.instance().getApplication()), Ui.getScreenHeight(AdSDK.instance().getApplication()) - Ui.dip2px(90))
                        .setAdCount(1)
                        .build(), splashAdListener, 2000);
    }

    /**
     * Synchronized serve-then-refill flow over ttTemplateAds, matching loadFeedAd.
     */
    public synchronized void loadTemplateAd(@NonNull AdCallBack<TTNativeExpressAd> adCallBack) {
        if (BArr.any(ttTemplateAds)) {
            adCallBack.onAdLoad(ttTemplateAds.remove(0));
            if (BArr.size(ttTemplateAds) < adConfig.getAdCount()) {
                loadTemplateADs(adConfig.getPosId(), null);
            }
        } else {
            loadTemplateADs(adConfig.getPosId(), adCallBack);
        }
    }
}
