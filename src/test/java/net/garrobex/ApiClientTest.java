/*
 * Drives the app's Retrofit setup end to end against a local HTTP server started once for the
 * class, and checks the Rx pieces around it directly. Every service call goes through TestService,
 * obtained from ServiceRegistry's singleton, so all tests share one ApiClient and its Retrofit
 * instance. converter() reaches into that instance to read the request path the Gson converter
 * last saw. The tests for ResponseMapper, AppUtils2.toApiException and SchedulerTransformer build
 * their inputs in place and need no server.
 */
package net.garrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.base.net.BaseResponse;
import com.raltaro.cvideo.Backend;

import java.net.SocketTimeoutException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.exception.ApiException;
import app.network.exception.PayloadException;
import app.util.AppUtils2;
import app.util2.SchedulerTransformer;
import app.video.base.ApiCallback;
import io.reactivex.Observable;
import net.synovel.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The Retrofit stack of net.garrobex against an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Declared as the app's service interfaces declare theirs. */
    public interface TestService {
        @GET
        Observable<BaseResponse<List<Object>>> list(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> query);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<Object>> post(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> fields);
    }

    /**
     * Starts the server once before any test; no test stops or resets it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    /**
     * Looks the service up through the same singleton registry the app uses.
     */
    static TestService service() {
        return ServiceRegistry.Singleton.instance.getService(TestService.class);
    }

    /**
     * Scans Retrofit's converter factories for the Gson one, whose lastRequestPath the first test
     * reads. It fails the test with an AssertionError if none is registered.
     */
    static GsonConverterFactory converter() {
        for (Object f : ApiClient.getInstance().retrofit.converterFactories()) {
            if (f instanceof GsonConverterFactory) {
                return (GsonConverterFactory) f;
            }
        }
        throw new AssertionError("no GsonConverterFactory");
    }

    @Test
    public void serviceCallsReachTheBaseUrlWithHeadersAndMaps() {
        // the backend stand-in keeps likes per user, the user being the deviceId header
        service().post("like/add", Collections.singletonMap("deviceId", "d1"), Collections.singletonMap("id", 107)).blockingFirst();
        // After the like, the list for the same deviceId holds exactly one entry; blockingFirst
        // waits for the single emission.
        assertEquals(1, service().list("like/video/list",
                Collections.singletonMap("deviceId", "d1"), Collections.singletonMap("page", 0)).blockingFirst().result.size());
        // The converter saw host and path joined, with the page query kept out of the path.
        assertEquals("127.0.0.1/like/video/list", converter().lastRequestPath);
        assertTrue(service().list("like/video/list",
                Collections.singletonMap("deviceId", "d2"), Collections.singletonMap("page", 0)).blockingFirst().result.isEmpty());
    }

    @Test
    public void errorEnvelopeReachesTheErrorHookWithItsCode() {
        final List<Object> hooks = new ArrayList<>();
        // The server answers id 1 with code 404 and a message instead of a result.
        service().post("like/add", Collections.singletonMap("deviceId", "d1"), Collections.singletonMap("id", 1))
                .subscribe(new ApiCallback<BaseResponse<Object>>(null) {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        hooks.add(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        hooks.add(e.code + " " + e.message);
                    }
                });
        // The assertion follows subscribe directly, so the error must reach onError before
        // subscribe returns; nothing here waits or idles a looper. Only the error hook fires, and
        // only once.
        assertEquals(Collections.singletonList("404 视频不存在"), hooks);

        try {
            // With no error hook, the same failure surfaces from blockingFirst as a
            // PayloadException that carries the code and message.
            service().post("like/add", Collections.singletonMap("deviceId", "d1"), Collections.singletonMap("id", 1)).blockingFirst();
            throw new AssertionError("no error");
        } catch (PayloadException e) {
            assertEquals(404, e.code);
            assertEquals("视频不存在", e.getMessage());
        }
    }

    @Test
    public void responseMapperUnwrapsResultOrFails() {
        // With only result set, the response counts as success, and flatMap emits result itself.
        BaseResponse<String> ok = new BaseResponse<>();
        ok.result = "payload";
        assertEquals("payload", Observable.just(ok).flatMap(new ResponseMapper<String>()).blockingFirst());

        BaseResponse<String> failed = new BaseResponse<>();
        // A non-success code makes the mapper emit an error whose ApiException keeps the
        // response's code and message.
        failed.code = 500;
        failed.message = "busy";
        try {
            Observable.just(failed).flatMap(new ResponseMapper<String>()).blockingFirst();
            throw new AssertionError("no error");
        } catch (ApiException e) {
            assertEquals(500, e.code);
            assertEquals("busy", e.message);
        }
    }

    @Test
    public void failuresGetTheCodesTheErrorHooksSwitchOn() {
        // A PayloadException keeps its own code. Connection and timeout failures map to 1002 and
        // 1003, and any other throwable to 1000.
        assertEquals(7, AppUtils2.toApiException(new PayloadException(7, "m", "p")).code);
        assertEquals(1002, AppUtils2.toApiException(new ConnectException()).code);
        assertEquals(1003, AppUtils2.toApiException(new SocketTimeoutException()).code);
        assertEquals(1000, AppUtils2.toApiException(new IllegalStateException()).code);
    }

    @Test
    public void schedulerTransformerWorksOnIoAndDeliversOnMain() {
        final List<String> threads = new ArrayList<>();
        // The callable reports the thread it runs on, and the subscriber adds whether it is called
        // on the main looper.
        Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(new SchedulerTransformer())
                .subscribe(worker -> threads.add(worker + " -> " + (Looper.myLooper() == Looper.getMainLooper())));
        // Delivery is posted to the main looper, which Robolectric runs only when idled. The loop
        // therefore idles it until the entry arrives or five seconds pass.
        long deadline = System.currentTimeMillis() + 5000;
        while (threads.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, threads.size());
        // RxJava's io scheduler names its threads RxCachedThreadScheduler-n, so the prefix proves
        // the callable ran on io and the true suffix proves delivery on main.
        assertTrue(threads.get(0), threads.get(0).startsWith("RxCachedThreadScheduler") && threads.get(0).endsWith("-> true"));
    }
}
