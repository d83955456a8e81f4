package net.garrobex;

import com.google.gson.Gson;

import net.synovel.GsonConverterFactory;

import app.util.AppUtils2;

import e.y;

import i.p;
import i.r;
import i.s.a.h_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Holder class: the client is built on first access, and class initialisation makes that
     * creation happen once.
     */
    public static class Singleton {
        public static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClient.Singleton.instance;
    }

    public p retrofit;
    public y   okHttpClient;
    public e.l0.a_2   loggingInterceptor;


    private ApiClient() {

        Gson gson = new Gson();
        GsonConverterFactory converter = new GsonConverterFactory(gson);

        y.b_2 builder = new y.b_2();
        loggingInterceptor = new e.l0.a_2();

        builder.w = true;
        builder.a(loggingInterceptor);
        // Stores each request's host and path so the response converter can put it into
        // PayloadException.
        builder.a(converter.interceptor); // 记录请求地址
        // 三项超时均为20秒
        builder.a(20L, TimeUnit.SECONDS);
        builder.c(20L, TimeUnit.SECONDS);
        builder.b(20L, TimeUnit.SECONDS);
        okHttpClient = new y(builder);

        p.b_2 retrofitBuilder = new p.b_2();
        retrofitBuilder.a(okHttpClient);
        h_2 callAdapterFactory = h_2.a();
        List<i.c_2.a_2> callAdapterFactories = retrofitBuilder.e_4;
        r.a(callAdapterFactory, "factory == null");
        callAdapterFactories.add(callAdapterFactory);
        retrofitBuilder.a(converter);
        // The base URL is read once, when the singleton is built.
        retrofitBuilder.a(AppUtils2.getBaseUrl());
        retrofit = retrofitBuilder.a();

    }

}
