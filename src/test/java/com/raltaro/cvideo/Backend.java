package com.raltaro.cvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.network.exception.ApiException;
import app.video.base.ApiCallback;
import io.reactivex.Observable;
import server.StubServer;

/**
 * The backend stand-in for the start and the tests: started once per JVM, with the app's hosts
 * pointed at it. Call start() before the app's first request (the API base URL is read once).
 */
public final class Backend {

    public static synchronized String start() throws Exception {
        // system properties are shared by every class loader of the JVM (Robolectric sandboxes too)
        String url = System.getProperty("cvideo.backend");
        if (url == null) {
            url = StubServer.start(0, "stubs/server/data").url();
            System.setProperty("cvideo.backend", url);
            System.setProperty("cvideo.api.url", url);
            System.setProperty("cvideo.news.url", url + "api/news/");
            System.setProperty("cvideo.ad.url", url + "ap-third/");
            System.setProperty("cvideo.download.url", url + "download/");
        }
        return url;
    }

    /**
     * Subscribes an ApiCallback and runs the main Looper until it is called (at most 10 s): the
     * value of onSuccess, or the ApiException of onError.
     */
    public static Object await(Observable<?> observable) {
        final List<Object> got = new ArrayList<>();
        observable.subscribe(new ApiCallback<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                got.add(data);
            }

            @Override
            public void onError(ApiException e) {
                got.add(e);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (got.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        if (got.isEmpty()) {
            throw new AssertionError("no answer within 10 s");
        }
        return got.get(0);
    }

    /** Runs the main Looper in 50 ms steps until condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
