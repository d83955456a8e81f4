/*
 * Builds one OkHttp client and one Retrofit instance shared by the app, with the Gson converter
 * factory also installed as an interceptor so both use the same request-path state.
 */
package net.garrobex;

import com.google.gson.Gson;

import net.synovel.GsonConverterFactory;

import app.util.AppUtils2;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * The JVM initializes this holder class on first access to instance, so the client is built
     * once, lazily, without explicit locking.
     */
    public static class Singleton {
        public static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClient.Singleton.instance;
    }

    public Retrofit retrofit;
    public OkHttpClient   okHttpClient;
    public HttpLoggingInterceptor   loggingInterceptor;


    private ApiClient() {

        Gson gson = new Gson();
        GsonConverterFactory converter = new GsonConverterFactory(gson);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // HttpLoggingInterceptor starts at level NONE, so nothing is logged until a caller sets a
        // level on this public field.
        loggingInterceptor = new HttpLoggingInterceptor();

        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(converter.interceptor); // 记录请求地址
        // 三项超时均为20秒
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(converter);
        // The base URL is read once here, and Retrofit keeps it for every service created
        // afterwards.
        retrofitBuilder.baseUrl(AppUtils2.getBaseUrl());
        retrofit = retrofitBuilder.build();

    }

}
