/*
 * Fetches a news list for a type and a user through a Retrofit form POST that carries the common
 * headers. The result is unwrapped from BaseResponse to the list and returned on the schedulers
 * set by applySchedulers. The repository is a lazily created singleton reached through
 * InstanceHolder.
 */
package app.news;

import net.garrobex.RequestParams;
import net.garrobex.ServiceRegistry;
import app.network.base.CommonParams;
import app.rx.MathUtils;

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

    public static class InstanceHolder {
        public static final NewsRepository INSTANCE = new NewsRepository();
    }

    private NewsRepository() {
    }

    public Observable<List<VmNews.NewsKH>> fetchNews(String typeId, String userId) {
        NewsApi webService = ServiceRegistry.Singleton.instance.getService(NewsApi.class);
        // build() fills the shared static map in place, so its return value is not needed; params
        // is read on the next line.
        CommonParams.build();

        Map<String, Object> headers = CommonParams.params;
        RequestParams fields = RequestParams.createDefault();
        fields.put("typeId", typeId);
        fields.put("userId", userId);
        // The URL comes from the cvideo.news.url system property, with a fixed default when it is
        // unset; the request runs only once the returned Observable is subscribed.
        return MathUtils.applySchedulers(MathUtils.extractData(webService.getNews(System.getProperty("cvideo.news.url", "https://reco.example/api/news/"), headers, fields.params)));
    }

    public interface NewsApi {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<List<VmNews.NewsKH>>> getNews(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);
    }
}
