package app.video.api;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.VmLuckyIndex;
import com.raltaro.cvideo.model.VmLuckyInfo;
import com.raltaro.cvideo.remote.model.VmResultInt;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ServiceRegistry {

    /** The scratch card's calls (LuckyFragment); the path is relative to the API base. */
    public interface ApiService {
        /** A card's outcome, in the envelope. */
        @GET
        Observable<BaseResponse<VmLuckyInfo>> requestRaw(@Url String path, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);

        /** The award: the envelope read as VmResultInt. */
        @FormUrlEncoded
        @POST
        Observable<VmResultInt> request(@Url String path, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> params);

        /** The user's gold and the cards on offer, in the envelope (MainActivity's scratch card entry). */
        @GET
        Observable<BaseResponse<VmLuckyIndex>> index(@Url String path, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);
    }
}
