package app.news;

import android.os.Build;

import app.config.AppConfig;
import app.constants.AppConstants;
import app.core.base.network.ApiClient;
import net.garrobex.RequestParams;
import app.network.base.CommonParams;
import app.core.util.rx.MathUtils;
import app.util.AppUtils2;

import com.android.base.net.BaseResponse;
import com.android.base.remote.VmNews;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public class NewsRepository extends BaseRepository {

    /**
     * The instance is created on first access to the holder. JVM class initialisation makes this
     * thread-safe.
     */
    public static class InstanceHolder {
        public static final NewsRepository INSTANCE = new NewsRepository();
    }

    private NewsRepository() {
    }

    public Observable<List<VmNews.NewsKH>> fetchNews(String typeId, String userId) {
        NewsApi webService = ApiClient.Holder.INSTANCE.create(NewsApi.class);
        // Each header is written only if absent, so the first value lasts for the process. For
        // example, if deviceId is empty at the first call, "default" is stored. A deviceId set
        // later is then never sent.
        if (!CommonParams.params.containsKey("deviceId")) {
            if (AppUtils2.isNotEmptyString(AppConstants.DEV_ID)) {
                CommonParams.params.put("deviceId", AppConstants.DEV_ID);
            } else {
                CommonParams.params.put("deviceId", "default");
            }
        }

        if (!CommonParams.params.containsKey("brand")) {
            CommonParams.params.put("brand", Build.MANUFACTURER);
        }

        if (!CommonParams.params.containsKey("bs")) {
            CommonParams.params.put("bs", "default");
        }

        if (!CommonParams.params.containsKey("os")) {
            CommonParams.params.put("os", "android");
        }

        if (!CommonParams.params.containsKey("channel")) {
            CommonParams.params.put("channel", AppConstants.CHANNEL);
        }

        if (!CommonParams.params.containsKey("romVersion")) {
            CommonParams.params.put("romVersion", "default");
        }

        if (!CommonParams.params.containsKey("osVersion")) {
            CommonParams.params.put("osVersion", Build.VERSION.RELEASE);
        }

        if (!CommonParams.params.containsKey("pkgId")) {
            CommonParams.params.put("pkgId", AppConfig.instance.getPkgId());
        }

        if (!CommonParams.params.containsKey("appId")) {
            CommonParams.params.put("appId", AppConfig.instance.getAppId());
        }

        // The shared map itself is passed as the header argument. Per-call typeId and userId go in
        // a separate map.
        Map<String, Object> params = CommonParams.params;
        RequestParams params2 = RequestParams.createDefault();
        params2.put("typeId", typeId);
        params2.put("userId", userId);
        // The response is unwrapped before schedulers are applied. Callers get the list, not the
        // BaseResponse wrapper.
        return MathUtils.applySchedulers(MathUtils.unwrapResponse(webService.getNews("https://reco.example/api/news/", params, params2.params)));
    }

    /**
     * The URL is passed on each call rather than fixed by annotation.
     */
    public interface NewsApi {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<List<VmNews.NewsKH>>> getNews(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);
    }
}
