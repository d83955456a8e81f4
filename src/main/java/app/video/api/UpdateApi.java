/*
 * Checks for an app update. It gets the UpdateService from the shared ServiceRegistry and sends
 * the client version as a query parameter, with common headers. The enveloped answer comes back as
 * a stream of Update.
 */
package app.video.api;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.model.Update;

import java.util.Map;

import app.constants.AppConstants;
import app.network.base.CommonParams;
import app.rx.MathUtils;
import app.util.AppUtils2;
import io.reactivex.Observable;
import net.garrobex.RequestParams;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The update check; use InstanceHolder.INSTANCE. */
public class UpdateApi extends BaseServiceApi {

    /**
     * Holder idiom: the single UpdateApi is built the first time InstanceHolder is touched, and
     * the private constructor stops any other instance.
     */
    public static class InstanceHolder {
        public static final UpdateApi INSTANCE = new UpdateApi();
    }

    private UpdateApi() {
    }

    public interface UpdateService {
        @GET
        Observable<BaseResponse<Update>> getUpdate(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> params);
    }

    /** Sends the app's version; the answer's force is -1 when there is nothing newer. */
    public Observable<Update> getUpdateService() {
        // A Retrofit proxy from the shared registry, fetched again on each check.
        UpdateService service = createService(UpdateService.class);
        // The default params plus appVersion form the query string; CommonParams.build supplies
        // the headers.
        RequestParams params = RequestParams.createDefault();
        params.put("appVersion", AppConstants.CLIENT_VER);
        // extractData turns the BaseResponse<Update> stream into an Update stream, and
        // applySchedulers then applies the schedulers.
        return MathUtils.applySchedulers(MathUtils.extractData(
                service.getUpdate(AppUtils2.buildApiUrl("shua-video/app/update"), CommonParams.build(), params.params)));
    }
}
