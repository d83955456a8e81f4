package app.video.api;

import app.rx.MathUtils;
import app.video.params.CommonParams;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.CommentItem;
import com.raltaro.cvideo.model.CommetPage;
import com.raltaro.cvideo.model.VideoItem;

import i.t.i_2;
import i.t.m;
import i.t.s;
import i.t.v;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.SchedulerTransformer;

import net.garrobex.RequestParams;

/**
 * Single shared instance for like, attention and comment requests; the constructor is private, so
 * use InstanceHolder.INSTANCE.
 */
public class LikeApi extends BaseServiceApi {

    public static class InstanceHolder {
        public static final LikeApi INSTANCE = new LikeApi();
    }

    private LikeApi() {
    }

    public interface LikeApiService {

        @i.t.e_2
        d.a.e_2<BaseResponse<ArrayList<VideoItem>>> getVideoList(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.e_2
        d.a.e_2<BaseResponse<VideoItem>> getVideo(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.d_2
        @m
        d.a.e_2<BaseResponse> postAttentionAdd(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @i.t.c_2 Map<String, Object> bodyMap);

        @i.t.e_2
        d.a.e_2<BaseResponse<List<VideoItem>>> getLikedVideoList(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        //喜欢
        @i.t.d_2
        @m
        d.a.e_2<BaseResponse> postLikeAdd(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @i.t.c_2 Map<String, Object> bodyMap);


        @i.t.d_2
        @m
        d.a.e_2<BaseResponse> postLikeCancel(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @i.t.c_2 Map<String, Object> bodyMap);

        @i.t.d_2
        @m
        d.a.e_2<BaseResponse<CommentItem>> postComment(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @i.t.c_2 Map<String, Object> bodyMap);

        //get page by page of the comments of this video

        @i.t.e_2
        d.a.e_2<BaseResponse<CommetPage>> getCommentPage(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);
    }


    /**
     * Like and attention calls return the whole BaseResponse with only SchedulerTransformer
     * applied, so callers must check the result themselves.
     */
    public d.a.e_2<BaseResponse> cancelLike(int videoId,int type) {
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = buildUrl("like/cancel");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
        RequestParams requestParams = RequestParams.createDefault();
        // The video id goes under the key "id", and type is passed through as given.
        requestParams.put("id", videoId);
        requestParams.put("type",type);
        return
                userApiService.postLikeCancel(url,queryMap,requestParams.params).a(new SchedulerTransformer());
    }

    //喜欢的视频列表
    public d.a.e_2<List<VideoItem>> getLikedVideos(int page, int size) {
        LikeApiService userApiService = createService(LikeApiService.class);
        // like/video/list is sent through getVideoList; page and size go to the server exactly as
        // given, with no bounds check here.
        String url = buildUrl("like/video/list");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("page", page);
        requestParams.put("size", size);
        return
                MathUtils.extractData(
                        MathUtils.applySchedulers(userApiService.getVideoList(url, queryMap, requestParams.params)));
    }



    /**
     * The uid argument goes under "id", the same key cancelLike uses for videoId.
     */
    public d.a.e_2<BaseResponse> addLike(int uid,int type) {
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = buildUrl("like/add");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", uid);
        requestParams.put("type",type);
        return
                userApiService.postLikeAdd(url,queryMap,requestParams.params).a(new SchedulerTransformer());
    }

    //添加关注
    public d.a.e_2<BaseResponse>
    addAttention(int uploaderId)
    {
        // Sends only the uploader id, with no type field, unlike the like add and cancel calls.
        LikeApiService userApiService = createService(LikeApiService.class);
        String url = buildUrl("uploader/attention/add");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
        RequestParams requestParams = RequestParams.createDefault();
        requestParams.put("id", uploaderId);
        return
                userApiService.postAttentionAdd(url,queryMap,requestParams.params)
                        .a(new SchedulerTransformer());

    }
}
