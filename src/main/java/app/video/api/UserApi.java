package app.video.api;

import app.rx.MathUtils;
import app.video.params.CommonParams;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.Punch;
import com.raltaro.cvideo.model.UpUser;
import com.raltaro.cvideo.model.VideoItem;
import com.raltaro.cvideo.remote.model.VmAccessKey;
import com.raltaro.cvideo.remote.model.VmAccount;
import com.raltaro.cvideo.remote.model.VmUserInfo;

import i.t.i_2;
import i.t.m;
import i.t.s;
import i.t.v;

import java.util.List;
import java.util.Map;

import net.garrobex.RequestParams;

/**
 * Single shared instance for user and uploader requests; the constructor is private, so use
 * InstanceHolder.INSTANCE.
 */
public class UserApi extends BaseServiceApi {

    public static class InstanceHolder {
        public static final UserApi INSTANCE = new UserApi();
    }

    private UserApi() {
    }

    /**
     * Every call takes the full URL, the common query params and a body map; postAction marks its
     * body with c_2 where the other calls use s.
     */
    public interface UserApiService {
        @i.t.e_2
        d.a.e_2<BaseResponse<VmAccount>> getAccount(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.e_2
        d.a.e_2<BaseResponse<Punch>> getPunch(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.e_2
        d.a.e_2<BaseResponse<VmAccessKey>> getAccessKey(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.e_2
        d.a.e_2<BaseResponse<UpUser>> getUpUser(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        @i.t.d_2
        @m
        d.a.e_2<BaseResponse> postAction(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @i.t.c_2 Map<String, Object> bodyMap);


        /**
         * 获取用户信息
         */
        @i.t.e_2
        d.a.e_2<BaseResponse<VmUserInfo>> getUserInfo(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap);

        //get the videos list of the uploader
        @i.t.e_2
        d.a.e_2<BaseResponse<List<VideoItem>>> listVideos(
                @v String url,
                @i_2 Map<String, Object> queryMap,
                @s Map<String, Object> bodyMap
        );
    }

    /**
     * id, oldestId and count go in the body of uploader/video; the stream emits only the response
     * data, after the schedulers are applied.
     */
    public d.a.e_2<List<VideoItem>> getUploaderVideos(long uploaderId, long oldestId, int count) {
        UserApiService userApiService = createService(UserApiService.class);
        String url = buildUrl("uploader/video");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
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
    public d.a.e_2<VmAccount> getMyPage() {
        UserApiService userApiService = createService(UserApiService.class);
        // Built with buildRootUrl, not buildUrl, so this path is resolved differently from the
        // other calls in this class.
        String url = buildRootUrl("shua-video/user/mypage");
        Map<String, Object> queryMap = CommonParams.getCommonParams();
        // The default params are sent unchanged, so only the common query params carry values.
        RequestParams requestParams = RequestParams.createDefault();
        return
                MathUtils.extractData(
                        MathUtils.applySchedulers(userApiService.getAccount(url, queryMap, requestParams.params)));
    }
}
