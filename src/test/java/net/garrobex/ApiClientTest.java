package net.garrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.base.net.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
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
        Observable<BaseResponse<List<String>>> list(@Url String url, @HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> query);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<List<String>>> post(@Url String url, @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> fields);
    }

    static HttpServer server;
    static final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " deviceId="
                    + exchange.getRequestHeaders().getFirst("deviceId") + " body=" + body);
            String json = exchange.getRequestURI().getPath().endsWith("/fail")
                    ? "{\"code\":40001,\"message\":\"no such video\",\"result\":null}"
                    : "{\"code\":0,\"message\":\"ok\",\"result\":[\"a\",\"b\"]}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty("cvideo.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static TestService service() {
        return ServiceRegistry.Singleton.instance.getService(TestService.class);
    }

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
        seen.clear();
        BaseResponse<List<String>> got = service().list("like/video/list",
                Collections.singletonMap("deviceId", "d1"), Collections.singletonMap("page", 2)).blockingFirst();
        assertEquals(Collections.singletonList("a"), got.result.subList(0, 1));
        assertEquals("127.0.0.1/like/video/list", converter().lastRequestPath);

        service().post("like/add", Collections.singletonMap("deviceId", "d2"), Collections.singletonMap("id", 7)).blockingFirst();
        assertEquals("GET /like/video/list?page=2 deviceId=d1 body=", seen.get(0));
        assertEquals("POST /like/add deviceId=d2 body=id=7", seen.get(1));
    }

    @Test
    public void errorEnvelopeReachesTheErrorHookWithItsCode() {
        final List<Object> hooks = new ArrayList<>();
        service().list("video/fail", Collections.emptyMap(), Collections.emptyMap())
                .subscribe(new ApiCallback<BaseResponse<List<String>>>(null) {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> data) {
                        hooks.add(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        hooks.add(e.code + " " + e.message);
                    }
                });
        assertEquals(Collections.singletonList("40001 no such video"), hooks);

        try {
            service().list("video/fail", Collections.emptyMap(), Collections.emptyMap()).blockingFirst();
            throw new AssertionError("no error");
        } catch (PayloadException e) {
            assertEquals(40001, e.code);
            assertEquals("no such video", e.getMessage());
        }
    }

    @Test
    public void responseMapperUnwrapsResultOrFails() {
        BaseResponse<String> ok = new BaseResponse<>();
        ok.result = "payload";
        assertEquals("payload", Observable.just(ok).flatMap(new ResponseMapper<String>()).blockingFirst());

        BaseResponse<String> failed = new BaseResponse<>();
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
        assertEquals(7, AppUtils2.toApiException(new PayloadException(7, "m", "p")).code);
        assertEquals(1002, AppUtils2.toApiException(new ConnectException()).code);
        assertEquals(1003, AppUtils2.toApiException(new SocketTimeoutException()).code);
        assertEquals(1000, AppUtils2.toApiException(new IllegalStateException()).code);
    }

    @Test
    public void schedulerTransformerWorksOnIoAndDeliversOnMain() {
        final List<String> threads = new ArrayList<>();
        Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(new SchedulerTransformer())
                .subscribe(worker -> threads.add(worker + " -> " + (Looper.myLooper() == Looper.getMainLooper())));
        long deadline = System.currentTimeMillis() + 5000;
        while (threads.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, threads.size());
        assertTrue(threads.get(0), threads.get(0).startsWith("RxCachedThreadScheduler") && threads.get(0).endsWith("-> true"));
    }
}
