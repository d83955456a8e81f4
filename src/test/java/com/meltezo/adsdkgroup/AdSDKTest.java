/*
 * Exercises the AdSDK singleton against the backend, with every request going through await, which
 * pumps the main looper until the first answer arrives. The tests map each ad type to the class
 * its loader returns and collect the failure messages for wrong or empty positions. They also
 * check a position's cache and refill, the caller's listeners handed to loaded ads, and the
 * RAMModels store together with the ad API URL. After each test the facade and KsManager are
 * released, so cached ads do not carry into the next test.
 */
package com.meltezo.adsdkgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.callback.ImageAdListener;
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.gdt.GdtManager;
import com.meltezo.adsdkgroup.helper.AdCache;
import com.meltezo.adsdkgroup.helper.Api;
import com.meltezo.adsdkgroup.helper.RAMModels;
import com.meltezo.adsdkgroup.ks.KsManager;
import com.meltezo.adsdkgroup.model.*;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdDataTTSplash;
import com.meltezo.adsdkgroup.model.video.*;
import com.meltezo.adsdkgroup.tt.TT;
import com.meltezo.adsdkgroup.tt.TTManager;
import com.raltaro.cvideo.Backend;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK facade on the ad network stand-ins and the ad API of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class AdSDKTest {

    // A singleton shared by every test; release() in @After empties what it holds.
    final AdSDK sdk = AdSDK.instance();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @After
    public void release() {
        sdk.release();
        // KsManager is released by its own call after the facade.
        KsManager.getInstance().release();
    }

    /** A request for one ad of the type; the position id is the type (the ad API's: api-feed, api-video). */
    static BaseAdRequestConfig config(int type) {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.adType = type;
        config.appId = "5000001";
        // The two API types use the backend's named positions; every other type uses its own
        // number as the position id.
        config.posId = type == AdType.API ? "api-feed" : type == AdType.API_REWARD ? "api-video" : String.valueOf(type);
        // One ad per request unless a test raises it.
        config.adCount = 1;
        config.adWidth = 360;
        config.adHight = 640;
        return config;
    }

    /** What the request answers within 10 s: the ad, or "fail: " and the message. */
    static Object await(Consumer<AdCallBack> request) {
        // Only the first answer is returned; any later ones are ignored.
        List<Object> got = new ArrayList<>();
        request.accept(new AdCallBack() {
            @Override
            public void onAdFail(String errMsg) {
                got.add("fail: " + errMsg);
            }

            @Override
            public void onAdLoad(Object ad) {
                got.add(ad);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        // Thread.yield gives background loaders a chance between idles of the main looper; the
        // limit is 10 s of real time.
        while (got.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A missing answer fails the test here instead of returning null.
        assertFalse("no answer within 10 s", got.isEmpty());
        return got.get(0);
    }

    Object feed(BaseAdRequestConfig config) {
        return await(cb -> sdk.request(activity, config, null, cb));
    }

    Object video(BaseAdRequestConfig config) {
        return await(cb -> sdk.loadRewardVideo(activity, config, cb));
    }

    @Test
    public void appInitialisesTheSdkAndEachTypeGoesToItsNetwork() {
        assertSame(RuntimeEnvironment.getApplication(), sdk.getApplication());
        assertTrue(c.o.a.a_2.a);
        assertEquals("500000001", c.o.a.a_2.c_4);

        Object[][] feeds = {{AdType.TT_DRAW_TEMPLATE, CAdDataTTDrawTemplate.class}, {AdType.TT_NATIVE, CAdDataTTFeed.class},
                {AdType.TT_DRAW, CAdDataTTDraw.class}, {AdType.GDT_TEMPLATE, CAdDataGdtTemplate.class},
                {AdType.NATIVE_GDT, CAdDataGdtNative.class}, {AdType.API, CAdDataApi.class},
                {AdType.KS_NATIVE, CAdDataKSNative.class}, {AdType.TT_TEMPLATE, CAdDataTTTemplate.class}};
        // One request per row; the answer's class must match exactly, not just be a subclass.
        for (Object[] row : feeds) {
            assertEquals(row[1], feed(config((int) row[0])).getClass());
        }
        Object[][] videos = {{AdType.TT_REWARD, CAdVideoTTReward.class}, {AdType.TT_FULLSCREEN, CAdVideoTTFull.class},
                {AdType.TT_DRAW, CAdVideoTTDraw.class}, {AdType.TT_DRAW_TEMPLATE, CAdVideoTTDrawTemplate.class},
                {AdType.GDT_REWARD, CAdVideoGdtReward.class}, {AdType.KS_REWARD, CAdVideoKsReward.class},
                {AdType.KS_FULL, CAdVideoKsFull.class}, {AdType.KS_DRAW, CAdVideoKsDraw.class},
                {AdType.API_REWARD, CAdVideoApi.class}};
        // The same types can yield different classes from the feed and video loaders, for example
        // TT_DRAW in each table.
        for (Object[] row : videos) {
            assertEquals(row[1], video(config((int) row[0])).getClass());
        }
        assertEquals(CAdDataTTSplash.class, await(cb -> sdk.loadSplash(activity, config(AdType.TT_SPLASH), null, cb)).getClass());
        assertEquals(CAdDataGdtSplash.class, await(cb -> sdk.loadSplash(activity, config(AdType.GDT_SPLASH), null, cb)).getClass());

        // A type that the called loader does not handle gets a failure naming the type's number,
        // with no space before "not".
        assertEquals("fail: adType:1012not found in this method", feed(config(AdType.JS)));
        assertEquals("fail: adType:1001not found in this method", video(config(AdType.TT_SPLASH)));
        assertEquals("fail: adType:1002not found in this method",
                await(cb -> sdk.loadSplash(activity, config(AdType.TT_NATIVE), null, cb)));

        // the ad video page shows a draw video in its container
        FrameLayout container = new FrameLayout(activity);
        ((CAdVideoTTDrawTemplate) video(config(AdType.TT_DRAW_TEMPLATE))).renderDraw(container);
        assertEquals(1, container.getChildCount());

        // Release empties the TT and GDT managers' maps and the AdCache.
        sdk.release();
        assertTrue(TTManager.getInstance().map.isEmpty());
        assertTrue(GdtManager.getInstance().map.isEmpty());
        assertTrue(AdCache.getInstance().ads.isEmpty());
    }

    @Test
    public void aPositionServesFromItsCacheAndRefillsToItsCount() {
        BaseAdRequestConfig config = config(AdType.TT_NATIVE);
        config.adCount = 3;
        // Three ads load, one is served and two stay cached under this position.
        Object first = feed(config);
        TT tt = TTManager.getInstance().map.get(config.posId);
        assertEquals(2, tt.ttFeedAds.size());

        List<CAdData> got = new ArrayList<>();
        // Answered during the call itself, before any looper idle, because the cache already holds
        // ads.
        sdk.request(activity, config, null, new AdCallBack<CAdData>() {
            @Override
            public void onAdFail(String errMsg) {
            }

            @Override
            public void onAdLoad(CAdData ad) {
                got.add(ad);
            }
        });
        // served from the cache at once; 1 left is under 3, so 3 more are asked for
        assertEquals(1, got.size());
        assertNotSame(first, got.get(0));
        // Serving takes the count from 2 to 1, which is below adCount 3, so a refill of 3 is
        // requested.
        assertEquals(1, tt.ttFeedAds.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The refill lands once the looper runs: 1 + 3 = 4.
        assertEquals(4, tt.ttFeedAds.size());
    }

    @Test
    public void positionsWithoutAdsFail() {
        BaseAdRequestConfig tt = config(AdType.TT_NATIVE);
        // An empty position id for TT fails before any request is made.
        tt.posId = "";
        assertEquals("fail: tt adId isEmpty", feed(tt));
        BaseAdRequestConfig gdt = config(AdType.NATIVE_GDT);
        gdt.appId = null;
        assertEquals("fail: appId or adId is null!!!", feed(gdt));
        BaseAdRequestConfig api = config(AdType.API);
        // The backend has no ad for this position; the expected message ends in "ok".
        api.posId = "none";
        assertEquals("fail: no api ad !!!ok", feed(api));
    }

    // Records every method name called on the proxy and returns null, which only suits listener
    // methods returning void or an object; a primitive return type would throw when null is
    // unboxed.
    static <L> L listener(Class<L> type, List<String> heard) {
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        });
    }

    @Test
    public void adSdkUtilsHandsTheCallersListenersToTheAd() {
        List<String> heard = new ArrayList<>();
        CAdDataTTTemplate feed = (CAdDataTTTemplate) feed(config(AdType.TT_TEMPLATE));
        AdSdkUtils.addImageAdDefaultHit(feed, 360, 200, "feed", false, AdType.TT_TEMPLATE, listener(ImageAdListener.class, heard));
        // Rendering the template ad produces the image listener's onAdShow.
        feed.ad.render();
        CAdVideoTTReward reward = (CAdVideoTTReward) video(config(AdType.TT_REWARD));
        AdSdkUtils.addVideoDefaultHit(reward, listener(RewardVideoAdListener.class, heard));
        // Showing the reward video produces its callbacks, of which the caller hears only two.
        reward.ad.showRewardVideoAd(activity);
        // of the reward video only completion and close reach the caller
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onAdClose"), heard);
    }

    @Test
    public void ramModelsKeepValuesAndTheAdApiUrlFollowsItsSetting() {
        RAMModels models = RAMModels.getInstance();
        models.putValue(RAMModels.K.apiVideo, "ad");
        // Models are stored by class and fetched back with getModel.
        models.putModel(new AdEntity());
        assertEquals("ad", models.getString(RAMModels.K.apiVideo));
        assertTrue(models.getModel(AdEntity.class) instanceof AdEntity);
        // clear removes plain values too, so getValue returns null afterwards.
        models.clear();
        assertNull(models.getValue(RAMModels.K.apiVideo));
        // The URL is the value of the cvideo.ad.url system property followed by the given path.
        assertEquals(System.getProperty("cvideo.ad.url") + "ad/feed", Api.getUrl("ad/feed"));
    }
}
