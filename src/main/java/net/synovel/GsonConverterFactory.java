/*
 * Retrofit converter factory that uses one Gson for request and response bodies. Its
 * PathInterceptor, installed on the HTTP client, writes the host and path of each outgoing request
 * into lastRequestPath, and each response converter receives the value that field holds when the
 * converter is created, for use in error reports.
 */
package net.synovel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

public final class GsonConverterFactory extends Converter.Factory {
    public String lastRequestPath;

    /**
     * 记录每个请求的 host + path, 供响应转换器在出错时使用
     */
    public class PathInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            URL url = new URL(request.url().toString());
            // Scheme, port and query are dropped: host h with path /v1/user gives h/v1/user.
            lastRequestPath = url.getHost() + url.getPath();
            return chain.proceed(request);
        }
    }

    /**
     * As an inner class, the interceptor writes to this factory's lastRequestPath, so the two
     * share the path only when the same factory is registered in both places.
     */
    public PathInterceptor interceptor = new PathInterceptor();

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, lastRequestPath);
    }



}
