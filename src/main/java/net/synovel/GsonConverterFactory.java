package net.synovel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import e.b0;
import e.c0;
import e.e0;
import e.g0;
import e.k0.f.f_2;
import e.v;

import i.e_2;
import i.p;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

public final class GsonConverterFactory extends e_2.a_2 {
    /**
     * Overwritten by every request. Each response converter keeps whatever value it held when that
     * converter was created.
     */
    public String lastRequestPath;

    /**
     * 记录每个请求的 host + path, 供响应转换器在出错时使用
     */
    public class PathInterceptor implements v {
        @Override
        public e0 intercept(v.a_2 chain) throws IOException {
            f_2 intercept = (f_2) chain;
            b0 request = intercept.f;
            URL url = new URL(request.a.i);
            lastRequestPath = url.getHost() + url.getPath();
            return intercept.a(request);
        }
    }

    public PathInterceptor interceptor = new PathInterceptor();

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public e_2<?, c0> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, p retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public e_2<g0, ?> responseBodyConverter(Type type,
                                            Annotation[] annotations, p retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Captures the path current at this moment, not a later one.
        return new GsonResponseBodyConverter<>(gson, adapter, lastRequestPath);
    }



}
