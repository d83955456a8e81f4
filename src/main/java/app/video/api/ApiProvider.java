/*
 * Declares one Retrofit call for each kind of finished reward task, all with the same shape. Each
 * is a form-encoded POST to a full URL given at call time. Headers come from one map and form
 * fields from another. The server's BaseResponse comes back as an Observable, so nothing is sent
 * until it is subscribed.
 */
package app.video.api;

import com.android.base.net.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiProvider {

    /** The reward tasks' finish reports (BrowserTaskFragment.submitTaskFinish). */
    public interface ApiService {
        @FormUrlEncoded
        @POST
        Observable<BaseResponse> finishRead(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> finishSurprise(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> finishEarnFast(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> finishWechat(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> finishAdTask(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);
    }
}
