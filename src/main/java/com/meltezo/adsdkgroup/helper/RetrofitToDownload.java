/*
 * Lazily builds one shared Retrofit instance and turns service interfaces into implementations
 * through createService. It is backed by an OkHttpClient with 20-second connect, read and write
 * timeouts and the RxJava2 call adapter.
 */
package com.meltezo.adsdkgroup.helper;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RetrofitToDownload {
    public static final int DEFAULT_TIME_OUT = 20;

    public OkHttpClient mHttpClient;
    public Retrofit mRetrofit;

    public static RetrofitToDownload mInstance;

    public RetrofitToDownload() {
        initHttp();
        initRetrofit();
    }

    public static RetrofitToDownload getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (mInstance == null) {
            synchronized (RetrofitToDownload.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitToDownload();
                }
            }
        }

        return mInstance;
    }


    private void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);

        mHttpClient = builder.build();
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL comes from the cvideo.download.url system property, with a fixed default.
        // Retrofit requires it to end in a slash.
        builder.baseUrl(System.getProperty("cvideo.download.url", "http://download.example/"));
        RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.create();
        List<CallAdapter.Factory> factories = builder.callAdapterFactories();
        // The builder returns its own list, so adding to it registers the adapter that lets
        // services return RxJava types.
        factories.add(factory);
        builder.client(mHttpClient);

        mRetrofit = builder.build();

    }

    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
