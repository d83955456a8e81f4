/*
 * Client for the like, liked-video and follow endpoints, reached through a single lazily built
 * instance. Each public method follows the same steps. It creates the Retrofit service with
 * createService, builds the absolute URL with AppUtils2.buildApiUrl and takes common params from
 * CommonParams.build. It then fills a RequestParams body and calls one LikeApiService method.
 * Mutating calls keep the full BaseResponse and apply SchedulerTransformer. The list call instead
 * goes through MathUtils, so callers receive the payload type directly.
 */
package app.video.api;

import app.rx.MathUtils;
import app.network.base.CommonParams;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.CommentItem;
import com.raltaro.cvideo.model.CommetPage;
import com.raltaro.cvideo.model.VideoItem;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

import io.reactivex.Observable;

import java.util.ArrayList;
import app.util.AppUtils2;

import java.util.List;
import java.util.Map;

import app.util2.SchedulerTransformer;

import net.garrobex.RequestParams;

public class LikeApi extends BaseServiceApi {

    /**
     * Holder idiom: INSTANCE is created on first access to InstanceHolder, the only way to reach
     * the private constructor.
     */
    public static class InstanceHolder {
        public static final LikeApi INSTANCE = new LikeApi();
    }

    private LikeApi() {
    }

    /**
     * Every method takes a full URL, a map sent as HTTP headers and a body map. GET methods send
     * the body as query parameters. POST methods are form-encoded and send it as fields.
     */
    public interface LikeApiService {

        @GET
        Observable<BaseResponse<ArrayList<VideoItem>>> getVideoList(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        @GET
        Observable<BaseResponse<VideoItem>> getVideo(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        /**
         * Form-encoded POST whose response keeps only the raw BaseResponse.
         */
        @FormUrlEncoded
        @POST
        Observable<BaseResponse> postAttentionAdd(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @FieldMap Map<String, Object> bodyMap);

        @GET
        Observable<BaseResponse<List<VideoItem>>> getLikedVideoList(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);

        //喜欢
        @FormUrlEncoded
        @POST
        Observable<BaseResponse> postLikeAdd(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @FieldMap Map<String, Object> bodyMap);


        @FormUrlEncoded
        @POST
        Observable<BaseResponse> postLikeCancel(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @FieldMap Map<String, Object> bodyMap);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<CommentItem>> postComment(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @FieldMap Map<String, Object> bodyMap);

        //get page by page of the comments of this video

        @GET
        Observable<BaseResponse<CommetPage>> getCommentPage(
                @Url String url,
                @HeaderMap Map<String, Object> queryMap,
                @QueryMap Map<String, Object> bodyMap);
    }


    /**
     * Posts id and type as form fields to like/cancel. The caller gets the raw BaseResponse after
     * SchedulerTransformer is applied.
     */
    public Observable<BaseResponse> cancelLike(int videoId,int type) {
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = AppUtils2.buildApiUrl("like/cancel");
        // These common parameters travel as headers, because the service method marks this
        // argument with HeaderMap.
        Map<String, Object> queryMap = CommonParams.build();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", videoId);
        requestParams.put("type",type);
        // The request is built lazily and goes out on subscription.
        return
                userApiService.postLikeCancel(url,queryMap,requestParams.params).compose(new SchedulerTransformer());
    }

    //喜欢的视频列表
    public Observable<List<VideoItem>> getLikedVideos(int page, int size) {
        // Sends page and size as query parameters to like/video/list.
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = AppUtils2.buildApiUrl("like/video/list");
        Map<String, Object> queryMap = CommonParams.build();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("page", page);
        requestParams.put("size", size);
        return
                MathUtils.extractData(
                        MathUtils.applySchedulers(userApiService.getVideoList(url, queryMap, requestParams.params)));
    }



    /**
     * Same shape as cancelLike, but aimed at like/add; the id field carries the uid argument.
     */
    public Observable<BaseResponse> addLike(int uid,int type) {
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = AppUtils2.buildApiUrl("like/add");
        Map<String, Object> queryMap = CommonParams.build();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", uid);
        requestParams.put("type",type);
        return
                userApiService.postLikeAdd(url,queryMap,requestParams.params).compose(new SchedulerTransformer());
    }

    //添加关注
    public Observable<BaseResponse>
    addAttention(int uploaderId)
    {
        // Posts the uploader's id alone to uploader/attention/add and returns the raw response
        // with SchedulerTransformer applied.
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = AppUtils2.buildApiUrl("uploader/attention/add");
        Map<String, Object> queryMap = CommonParams.build();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", uploaderId);
        return
                userApiService.postAttentionAdd(url,queryMap,requestParams.params)
                        .compose(new SchedulerTransformer());

    }
}
