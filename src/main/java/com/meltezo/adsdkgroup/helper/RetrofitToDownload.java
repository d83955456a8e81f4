package com.meltezo.adsdkgroup.helper;

import e.y;

import i.c_2;
import i.p;
import i.r;
import i.s.a.h_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RetrofitToDownload {
    public static final int DEFAULT_TIME_OUT = 20;

    public y mHttpClient;
    public p mRetrofit;

    public static RetrofitToDownload mInstance;

    public RetrofitToDownload() {
        initHttp();
        initRetrofit();
    }

    /**
     * Created lazily once; every download shares this client and its timeouts.
     */
    public static RetrofitToDownload getInstance() {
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
        y.b_2 builder = new y.b_2();

        // All three builder timeouts use DEFAULT_TIME_OUT, 20 seconds.
        builder.a(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.b(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.c(DEFAULT_TIME_OUT, TimeUnit.SECONDS);

        mHttpClient = new y(builder);
    }

    private void initRetrofit() {
        p.b_2 builder = new p.b_2();
        builder.a("http://download.example/");
        h_2 factory = h_2.a();
        List<c_2.a_2> factories = builder.e_4;
        r.a(factory, "factory == null");
        factories.add(factory);
        builder.a(mHttpClient);

        mRetrofit = builder.a();

    }

    public <T> T createService(Class<T> service) {
        return mRetrofit.a(service);
    }
}
