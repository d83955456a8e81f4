package c.n.a.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.net.intercept.WrappingInterceptor;

import c.p.a.e.b_2;
import c.p.a.s.d_2;
import c.p.a.s.h_2;

import e.a0;
import e.b0;
import e.e0;
import e.g0;
import e.j;
import e.y;
import e.z;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP exchange: headers are set, then e() runs the call, then status, headers and body are
 * read, then c() resets it.
 */
public class HttpDownloader implements b_2 {

    public final b0.a_2 requestBuilder;
    public final y client;
    public b0 request;
    public e0 response;

    public HttpDownloader(String url, y client) {
        this.requestBuilder = new b0.a_2().a(url);
        this.client = client;
    }

    @Override
    public String a(String name) {
        // Stays empty unless the name ends up with a dot.
        String extension = "";
        if ("Content-Disposition".equals(name)) {
            String fileName = "";

            try {
                String disposition = this.response.f.a(name);
                // A header that h_2.g accepts is returned unchanged.
                if (!TextUtils.isEmpty(h_2.g(disposition))) {
                    return this.response.f.a(name);
                }
                // The fallback name is the last element of f_3. Any failure, such as no response
                // yet, leaves fileName empty.
                List<String> segments = this.response.a.a.f_3;
                fileName = segments.get(segments.size() - 1);
            } catch (Exception ignore) {
            }

            StringBuilder builder = new StringBuilder();
            builder.append("attachment; filename=\"");
            String contentType = a("Content-Type");
            if (!TextUtils.isEmpty(fileName)) {
                // The last dot wins: "app.v2.apk" gives extension "apk". A name with no dot gives
                // no extension.
                int dotPos = fileName.lastIndexOf('.');
                if (dotPos >= 0) {
                    extension = fileName.substring(dotPos + 1);
                }
            }
            // With a content type but no extension, the name is replaced by the current millis
            // plus the mapped extension, or ".apk" if nothing maps.
            if (!TextUtils.isEmpty(contentType) && TextUtils.isEmpty(extension)) {
                String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                fileName = System.currentTimeMillis() + (TextUtils.isEmpty(type) ? ".apk" : "." + type);
            } else if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + ".apk";
            }

            builder.append(fileName);
            builder.append("\"");
            return builder.toString();
        }
        // Returns null before e() has run.
        return this.response != null ? this.response.f.a(name) : null;
    }

    @Override
    public void a(String name, String value) {
        // Headers set after the request is built are not sent until c() clears the cached request.
        requestBuilder.c_4.a(name, value);
    }

    @Override
    public boolean a(String method, long contentLength) {
        return false;
    }

    @Override
    public void e() throws IOException {
        if (request == null) {
            request = requestBuilder.a();
        }
        response = ((a0) client.a(request)).b();
    }

    @Override
    public Map<String, List<String>> b() {
        // Building here freezes the headers, so add them before calling b().
        if (request == null) {
            request = requestBuilder.a();
        }
        return request.c_4.c();
    }

    @Override
    public void c() {
        // Closing the body releases the connection. Both fields are cleared so a later e() starts
        // over.
        request = null;
        if (response != null) {
            g0 body = response.g;
            if (body != null) {
                body.close();
            }
        }
        response = null;
    }

    @Override
    public Map<String, List<String>> d() {
        return response != null ? response.f.c() : null;
    }

    /**
     * Valid only after e(); otherwise it throws IllegalStateException.
     */
    @Override
    public int f() {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.c_4;
    }

    /**
     * Valid only after e(); otherwise it throws IllegalStateException.
     */
    @Override
    public InputStream a() {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.g.a();
    }

    /**
     * Builds the client once and shares it with every HttpDownloader this factory makes.
     */
    public static class Factory implements d_2 {

        public y client;
        public y.b_2 clientBuilder;

        public Factory(boolean isIPV6Only) {
            y.b_2 builder;
            // Both branches set the same timeouts, interceptor and pool; only the true branch
            // limits protocols to HTTP_1_1.
            if (isIPV6Only) {
                builder = new y.b_2();
                builder.a(10000L, TimeUnit.MILLISECONDS);
                builder.a(new WrappingInterceptor());
                builder.a(e.k0.c_2.a(new z[]{z.HTTP_1_1}));
                builder.b(0L, TimeUnit.MILLISECONDS);
                builder.s = new j(6, 60000L, TimeUnit.MILLISECONDS);
                builder.w = true;
            } else {
                builder = new y.b_2();
                builder.a(10000L, TimeUnit.MILLISECONDS);
                builder.a(new WrappingInterceptor());
                builder.b(0L, TimeUnit.MILLISECONDS);
                builder.s = new j(6, 60000L, TimeUnit.MILLISECONDS);
                builder.w = true;
            }
            this.clientBuilder = builder;
        }

        @Override
        public b_2 a(String url) {
            // Double-checked under the lock on Factory.class, which all factories share.
            if (client == null) {
                synchronized (Factory.class) {
                    if (client == null) {
                        // The builder is used once and then dropped. The no-arg constructor leaves
                        // it null, so a default client is built.
                        client = clientBuilder != null ? clientBuilder.a() : new y(new y.b_2());
                        clientBuilder = null;
                    }
                }
            }
            return new HttpDownloader(url, client);
        }

        public Factory() {
        }
    }


}
