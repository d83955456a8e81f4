/*
 * Holds the app's ad credentials and context in static fields, sets up the Kuaishou and Pangle
 * (TT) SDKs, and sends each load request to a network-specific loader chosen by the config's ad
 * type. init stores the context, key and id that the other methods read. setKsAppId and setTtAppId
 * both use application and appName, so init (the four-argument form if an app name is needed) must
 * run before them. loadSplash, loadRewardVideo and request each record a "request" hit through
 * SdkHit before switching on getAdType. An unmatched type is reported through onAdFail when the
 * callback is non-null. release shuts down the GDT and TT managers and empties AdCache.
 */
package com.meltezo.adsdkgroup;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import ad.helper.b_2;
import ad.helper.AdHelper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.adsdkgroup.api.ApiManager;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.gdt.GdtManager;
import com.meltezo.adsdkgroup.helper.AdCache;
import com.meltezo.adsdkgroup.helper.Log;
import com.meltezo.adsdkgroup.hit.SdkHit;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.ks.KsManager;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtTemplate;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.tt.TTManager;
import com.meltezo.adsdkgroup.utils.Ui;

import java.io.File;
import java.io.IOException;

public class AdSDK {

    /**
     * Created lazily by instance(); every field is static, so all instances share the same state.
     */
    public static AdSDK mInstance;
    public static boolean enableDebug;
    public static String accessKey;
    public static int appId;
    /**
     * Only the four-argument init sets this; after the three-argument form it keeps any earlier
     * value, null at first, and both SDK setup methods pass it on as the app name.
     */
    public static String appName;
    /**
     * setKsAppId calls getApplicationContext on this and setTtAppId hands it to TTAdSdk.init, so
     * it must be set before either is called.
     */
    public static Context application;
    public static UserProperty userProperty;

    public static AdSDK instance() {
        if (mInstance == null) {
            mInstance = new AdSDK();
        }
        return mInstance;
    }

    /**
     * Static, so it can run before init, but a later init call overwrites it.
     */
    public static void setAccessKey(String value) {
        accessKey = value;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Context getApplication() {
        return application;
    }

    /**
     * Leaves appName as it was; use the four-argument overload when the SDKs need an app name.
     */
    public void init(Context context, String oAdKey, int oAdAppID) {
        application = context;
        accessKey = oAdKey;
        appId = oAdAppID;
    }

    public void init(Context context, String oAdKey, int oAdAppID, String oAdAppName) {
        application = context;
        accessKey = oAdKey;
        appId = oAdAppID;
        appName = oAdAppName;
    }

    public void upDateUserProperty(UserProperty property) {
        userProperty = property;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * Copies the flag into Log.enableDebug so the helper logger follows the SDK-wide switch.
     */
    public void setEnableDebug(boolean enable) {
        enableDebug = enable;
        if (enableDebug) {
            Log.enableDebug = true;
        } else {
            Log.enableDebug = false;
        }
    }

    /**
     * Validates the settings, copies them into static fields of c.o.a.a_2, then prepares the log
     * directory, downloader, disk cache, image loader and a batch-report thread in that order;
     * c.o.a.a_2.a is set to true only as the last step, after every earlier step has finished
     * without throwing.
     */
    public void setKsAppId(String appId) {
        // 快手 SDK 初始化
        Context context = application;
        b_2.b_3 builder = new b_2.b_3();
        builder.b = appId;
        builder.c = appName;
        builder.g = true;
        builder.a = false;
        b_2 ksConfig = new b_2(builder, null);
        String cacheStorageState = "";
        AdHelper.checkNotEmpty(context, "context must not be null");
        AdHelper.checkNotEmpty(ksConfig, "config must not be null");
        // An empty ksConfig.b aborts with IllegalArgumentException before any static field below
        // is written.
        if (TextUtils.isEmpty(ksConfig.b)) {
            throw new IllegalArgumentException("appId must not be null");
        }
        // Stores the application context so the static field does not hold the caller's possibly
        // shorter-lived context.
        c.o.a.a_2.e = context.getApplicationContext();
        c.o.a.a_2.b = ksConfig.a;
        c.o.a.a_2.c_4 = ksConfig.b;
        c.o.a.a_2.d = ksConfig.c;
        Context appContext = c.o.a.a_2.e;
        boolean debug = c.o.a.a_2.b;

        // 日志目录：优先外部存储，否则使用缓存目录
        String logStorageState = "";
        // If the storage-state lookup throws, the state stays unset and the log directory falls
        // back to the internal cache directory.
        try {
            logStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError ignored) {
        }
        File externalFilesDir;
        String logPath;
        // getExternalFilesDir can return null, so the external path is used only when storage is
        // "mounted" and that call returns a directory.
        if ("mounted".equals(logStorageState) && (externalFilesDir = appContext.getExternalFilesDir(null)) != null) {
            logPath = externalFilesDir.getPath();
        } else {
            logPath = null;
        }
        // Example: with external files at /a/files the log directory becomes /a/files/ksadlog;
        // without it, the internal cache path plus /ksadlog.
        String logBaseDir = TextUtils.isEmpty(logPath) ? appContext.getCacheDir().getPath() : logPath;
        File logDir = new File(logBaseDir + File.separator + "ksadlog");
        AdHelper.logTag = "KSAdSDK_2.4.0";
        AdHelper.debugEnabled = debug;
        // File logging stays off here, so logDir is passed along but the flag passed with it is
        // false.
        AdHelper.fileLogEnabled = false;
        c.o.a.d.b.a_2.a(appContext, AdHelper.fileLogEnabled, logDir);

        c.o.a.j.b.b_2 provider = ksConfig.d;
        // Values already set on the config take priority; a default from AdHelper fills in only
        // when the config value is null.
        c.o.a.a_2.f = provider == null ? AdHelper.createInstance() : provider;
        c.o.a.j.b.c_2 installer = ksConfig.f;
        c.o.a.a_2.g = installer == null ? AdHelper.createDefaultDownloader() : installer;
        Context initContext = c.o.a.a_2.e;
        c.o.a.j.b.a_2 handler = ksConfig.e;
        if (handler == null) {
            c.o.a.j.b.c_2 currentInstaller = c.o.a.a_2.g;
            boolean configFlag = ksConfig.g;
            // A failure while creating the downloader is printed and leaves the handler null, so
            // setup continues instead of aborting.
            try {
                handler = AdHelper.initDownloader(initContext, AdHelper.getDefaultDownloadDir(initContext), currentInstaller, configFlag);
            } catch (Throwable t) {
                t.printStackTrace();
                handler = null;
            }
        }
        c.o.a.a_2.h = handler;

        // 缓存目录：外部缓存可用时优先使用
        Context cacheContext = c.o.a.a_2.e;
        c.o.a.f.a.d.a_2 cacheManager = c.o.a.f.a.d.a_2.b();
        try {
            cacheStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError ignored) {
        }
        File externalCacheDir;
        String cachePath;
        // Unlike the log path, the external cache is also accepted on non-removable storage that
        // does not report "mounted"; getExternalCacheDir must still be non-null.
        if (("mounted".equals(cacheStorageState) || !Environment.isExternalStorageRemovable())
                && (externalCacheDir = cacheContext.getExternalCacheDir()) != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = null;
        }
        String cacheBaseDir = TextUtils.isEmpty(cachePath) ? cacheContext.getCacheDir().getPath() : cachePath;
        File cacheDir = new File(cacheBaseDir + File.separator + "ksadsdk");
        // Built only once per process; if it fails with IOException, the trace is printed, a stays
        // null, and the next call tries again.
        if (cacheManager.a == null) {
            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                cacheManager.a = c.o.a.f.a.c.a_2.a(cacheDir, 1, 1, 209715200L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AdHelper.initImageLoader(c.o.a.a_2.e);
        AdHelper.initSdk(c.o.a.a_2.e, null);
        // The b flag makes repeated calls start the "batch-report" thread only once.
        if (!c.o.a.d.e.b_2.b) {
            c.o.a.d.e.b_2.a = new HandlerThread("batch-report");
            c.o.a.d.e.b_2.a.start();
            new Handler(c.o.a.d.e.b_2.a.getLooper());
            c.o.a.d.e.b_2.b = true;
        }
        c.o.a.a_2.a = true;
    }

    /**
     * Must run after init, because it reads appName and the stored context through
     * instance().getApplication().
     */
    public void setTtAppId(String appId) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(1)
                //是否允许sdk展示通知栏提示
                .allowShowNotify(true)
                //是否允许sdk在锁屏页展示广告激励
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                //配置穿山甲sdk的下载类型
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();

        TTAdSdk.init(instance().getApplication(), config);
    }

    /**
     * For GDT the callback gets the wrapper object through onAdLoad before GdtManager.loadSplash
     * starts loading. For TT, TTManager reports to the callback itself.
     */
    public void loadSplash(Activity activity, BaseAdRequestConfig config, AdEntity.AdInfo adInfo,
                           final AdCallBack<CAdSplashData> ad) {
        SdkHit.hit("request", config.getRequestPosid(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
        switch (config.getAdType()) {
            case AdType.TT_SPLASH:
                TTManager.getInstance().loadSplash(config, ad);
                break;
            case AdType.GDT_SPLASH:
                if (ad != null) {
                    CAdDataGdtSplash gdtSplash = new CAdDataGdtSplash(activity, config);
                    ad.onAdLoad(gdtSplash);
                }
                GdtManager.getInstance().loadSplash(activity, config);
                break;
            case AdType.ZK_SPLASH:

                break;
            default:
                if (ad != null) {
                    ad.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Regular and template reward and full-screen types share one TTManager loader each. The draw
     * types first overwrite the caller's config with the full screen width and height. GDT and
     * Kuaishou types are handed to new wrapper objects built from config and ad, and this method
     * does not keep them.
     */
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, final AdCallBack<CAdVideoData> ad) {
        SdkHit.hit("request", config.getRequestPosid(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
        switch (config.getAdType()) {
            case AdType.TT_REWARD:
            case AdType.TT_REWARD_TEMPLATE:
                TTManager.getInstance().loadRewardVideoAd(config, ad);
                break;
            case AdType.TT_FULLSCREEN:
            case AdType.TT_FULLSCREEN_TEMPLATE:
                TTManager.getInstance().loadFullScreenVideoAd(config, ad);
                break;
            case AdType.TT_DRAW:
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                TTManager.getInstance().loadDrawFeedVideoAd(config, ad);
                break;
            case AdType.TT_DRAW_TEMPLATE:
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                TTManager.getInstance().loadDrawFeedVideoTemplateAd(activity, config, ad);
                break;

            case AdType.GDT_REWARD:
                new CAdVideoGdtReward(activity, config, ad);
                break;
            case AdType.DK_VIDEO:

                break;
            case AdType.KS_REWARD:
                new CAdVideoKsReward(config, ad);
                break;
            case AdType.KS_FULL:
                new CAdVideoKsFull(config, ad);
                break;
            case AdType.KS_DRAW:
                new CAdVideoKsDraw(config, ad);
                break;
            case AdType.API_REWARD:
                ApiManager.getInstance().getVideoAd(config, ad);
                break;
            default:
                if (ad != null) {
                    ad.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Fails fast on a null config with a clear message, before the hit is recorded.
     */
    public void request(Activity activity, BaseAdRequestConfig config, AdEntity.AdInfo adInfo,
                        final AdCallBack<CAdData> ad) {
        if (config == null) {
            throw new NullPointerException("config can not be null");
        }

        SdkHit.hit("request", config.getRequestPosid(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
        switch (config.getAdType()) {
            case AdType.ZK_SHARE:

                break;
            // Here TT_DRAW and TT_DRAW_TEMPLATE go to the feed loaders, while loadRewardVideo
            // sends the same codes to the video loaders, so the entry point decides which loader
            // runs.
            case AdType.TT_DRAW_TEMPLATE:
                TTManager.getInstance().loadDrawFeedTemplateAd(activity, config, ad);
                break;
            case AdType.TT_NATIVE:
                TTManager.getInstance().loadFeedAd(config, ad);
                break;
            case AdType.TT_DRAW:
                TTManager.getInstance().loadDrawFeedAd(config, ad);
                break;
            case AdType.GDT_TEMPLATE:
                new CAdDataGdtTemplate(activity, config, ad);
                break;
            case AdType.NATIVE_GDT:
                GdtManager.getInstance().loadAd(config, ad);
                break;
            case AdType.API:
                ApiManager.getInstance().getAd(config, ad);
                break;
            case AdType.KS_NATIVE:
                KsManager.getInstance().loadKsNative(config, ad);
                break;
            case AdType.TT_TEMPLATE:
                TTManager.getInstance().loadTemplateAd(activity, config, ad);
                break;
            default:
                if (ad != null) {
                    ad.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Releases the GDT and TT managers before clearing AdCache.
     */
    public void release() {
        GdtManager.getInstance().release();
        TTManager.getInstance().release();
        AdCache.getInstance().clear();
    }
}
