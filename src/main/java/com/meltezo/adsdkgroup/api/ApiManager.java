/*
 * Fetches ads from the app's ad API and hands them out one at a time. getAd and getVideoAd differ
 * only in the path and in the ad object they wrap the answer in. Both go through load, which first
 * takes from the cache kept per path and position, and otherwise asks the server through OkHttp.
 * The singleton is created lazily through the holder class.
 */
package com.meltezo.adsdkgroup.api;

import android.os.Handler;
import android.os.Looper;

import com.android.base.net.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.helper.AdCache;
import com.meltezo.adsdkgroup.helper.Api;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataApi;
import com.meltezo.adsdkgroup.model.video.CAdVideoApi;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.utils.BArr;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Ads of the ad API (Api.getUrl): ad/feed for feed ads, ad/video for video ads, asked for by
 * position id and count. Ads beyond the one handed out wait in AdCache for the next request.
 * Callbacks run on the main thread.
 */
public class ApiManager {
    public static ApiManager getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        public static final ApiManager INSTANCE = new ApiManager();
    }

    private ApiManager() {
    }

    public OkHttpClient client = new OkHttpClient();
    /**
     * Every network result is posted to the main looper through this handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public void getAd(final BaseAdRequestConfig adConfig, final AdCallBack<CAdData> adCallBack) {
        load("ad/feed", adConfig, new AdCallBack<AdEntity.AdInfo>() {
            @Override
            public void onAdFail(String errMsg) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(errMsg);
                }
            }

            @Override
            public void onAdLoad(AdEntity.AdInfo ad) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(new CAdDataApi(ad, adConfig));
                }
            }
        });
    }

    public void getVideoAd(final BaseAdRequestConfig adConfig, final AdCallBack<CAdVideoData> adCallBack) {
        load("ad/video", adConfig, new AdCallBack<AdEntity.AdInfo>() {
            @Override
            public void onAdFail(String errMsg) {
                if (adCallBack != null) {
                    adCallBack.onAdFail(errMsg);
                }
            }

            @Override
            public void onAdLoad(AdEntity.AdInfo ad) {
                if (adCallBack != null) {
                    adCallBack.onAdLoad(new CAdVideoApi(ad, adConfig));
                }
            }
        });
    }

    private void load(String path, BaseAdRequestConfig adConfig, final AdCallBack<AdEntity.AdInfo> callBack) {
        // The key joins path and position, for example "ad/feed/123", so feed ads and video ads of
        // one position are cached apart.
        final String key = path + "/" + adConfig.getPosId();
        List<AdEntity.AdInfo> cached = AdCache.getInstance().ads.get(key);
        if (BArr.any(cached)) {
            // A cached ad is handed over synchronously on the calling thread, before this method
            // returns.
            callBack.onAdLoad(cached.remove(0));
            return;
        }
        // count is at least 1, so a config asking for 0 or fewer ads still requests one.
        HttpUrl url = HttpUrl.get(Api.getUrl(path)).newBuilder()
                .addQueryParameter("posId", adConfig.getPosId())
                .addQueryParameter("count", String.valueOf(Math.max(1, adConfig.getAdCount())))
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message carries the exception's text.
                handler.post(() -> callBack.onAdFail("load api ad fail !!!" + e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on OkHttp's worker thread; only the handling of the result is
                // posted to the main thread.
                final BaseResponse<AdEntity> answer = new Gson().fromJson(response.body().string(),
                        new TypeToken<BaseResponse<AdEntity>>() {
                        }.getType());
                handler.post(() -> {
                    // An error code, a missing payload or an empty ad list all count as failure;
                    // the server's message is appended only when there is an answer.
                    if (answer == null || !answer.isSuccess() || answer.result == null || BArr.empty(answer.result.ads)) {
                        callBack.onAdFail("no api ad !!!" + (answer == null ? "" : answer.message));
                        return;
                    }
                    List<AdEntity.AdInfo> ads = answer.result.ads;
                    // The list left after removing the first ad becomes the cache entry, replacing
                    // whatever was stored under this key.
                    AdEntity.AdInfo ad = ads.remove(0);
                    AdCache.getInstance().ads.put(key, ads);
                    callBack.onAdLoad(ad);
                });
            }
        });
    }
}
