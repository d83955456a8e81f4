/*
 * Client for user-related endpoints, reached through a single lazily built instance. Each public
 * method creates a UserApiService and builds the URL with AppUtils2.buildApiUrl. It sends
 * CommonParams.build() as headers along with a RequestParams body. The GET results pass through
 * MathUtils.applySchedulers and then MathUtils.extractData, so callers receive the unwrapped model
 * rather than BaseResponse.
 */
package app.video.api;

import app.rx.MathUtils;
import app.network.base.CommonParams;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.Punch;
import com.raltaro.cvideo.model.UpUser;
import com.raltaro.cvideo.model.VideoItem;
import com.raltaro.cvideo.remote.model.VmAccessKey;
import com.raltaro.cvideo.remote.model.VmAccount;
import com.raltaro.cvideo.remote.model.VmConfig;
import com.raltaro.cvideo.remote.model.VmUserInfo;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

import io.reactivex.Observable;

import app.util.AppUtils2;

import java.util.List;
import java.util.Map;

import net.garrobex.RequestParams;

public class UserApi extends BaseServiceApi {

    /**
     * Holder idiom: the single UserApi is created on first access, and the constructor is private.
     */
    public static class InstanceHolder {
        public static final UserApi INSTANCE = new UserApi();
    }

    private UserApi() {
    }

    /**
     * Every call takes the full URL, the common query params and a body map; postAction marks its
     * body with FieldMap where the other calls use QueryMap.
     */
    public interface UserApiService {
        @GET
        Observable<BaseResponse<VmAccount>> getAccount(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        @GET
        Observable<BaseResponse<Punch>> getPunch(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        @GET
        Observable<BaseResponse<VmAccessKey>> getAccessKey(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        @GET
        Observable<BaseResponse<UpUser>> getUpUser(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> postAction(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @FieldMap Map<String, Object> bodyMap);


        /**
         * 获取用户信息
         */
        @GET
        Observable<BaseResponse<VmUserInfo>> getUserInfo(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        //get the videos list of the uploader
        @GET
        Observable<BaseResponse<List<VideoItem>>> listVideos(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap
        );

        /** The server's config (shua-video/app/config). */
        @GET
        Observable<BaseResponse<VmConfig>> getConfig(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);
    }

    /**
     * Pages through an uploader's videos by cursor rather than by page number. oldestId marks
     * where the previous batch ended, and count caps the batch size.
     */
    public Observable<List<VideoItem>> getUploaderVideos(long uploaderId, long oldestId, int count) {
        UserApiService userApiService = createService(UserApiService.class);
        String url = AppUtils2.buildApiUrl("uploader/video");
        Map<String, Object> queryMap = CommonParams.build();
        // id, oldestId and count become query parameters, since listVideos marks the body map with
        // QueryMap.
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", uploaderId);
        requestParams.put("oldestId",oldestId);
        requestParams.put("count",count);
        return
                MathUtils.extractData(
                        MathUtils.applySchedulers(userApiService.listVideos(url, queryMap, requestParams.params)));
    }

    /**
     * 获取我的页面账户信息
     */
    public Observable<VmAccount> getMyPage() {
        // Loads the account data for the "my page" screen from shua-video/user/mypage.
        UserApiService userApiService = createService(UserApiService.class);
        String url = AppUtils2.buildApiUrl("shua-video/user/mypage");
        Map<String, Object> queryMap = CommonParams.build();
        // No extra fields are added; the request carries only whatever RequestParams.createDefault
        // supplies plus the common headers.
        RequestParams requestParams = RequestParams.createDefault();
        return
                MathUtils.extractData(
                        MathUtils.applySchedulers(userApiService.getAccount(url, queryMap, requestParams.params)));
    }
}
