/*
 * Adapts OkHttp to FileDownloader's FileDownloadConnection, so downloads run over an OkHttp
 * client. Each instance holds a request builder for one URL and, after execute(), the response
 * whose code, headers and body stream the library reads. Factory builds an OkHttpClient on its
 * first create() and hands that client to every connection it makes. A Content-Disposition lookup
 * is answered specially: when the server's header cannot be parsed, a filename is made from the
 * URL path or the content type.
 */
package c.n.a.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.net.intercept.WrappingInterceptor;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP exchange: headers are set, then execute() runs the call, then status, headers and body
 * are read, then ending() resets it.
 */
public class HttpDownloader implements FileDownloadConnection {

    /**
     * Collects method and headers until the request is built.
     */
    public final Request.Builder requestBuilder;
    public final OkHttpClient client;
    /**
     * Built on first use by execute() or getRequestHeaderFields() and reused until ending().
     */
    public Request request;
    /**
     * Set by execute(); null before it and after ending().
     */
    public Response response;

    public HttpDownloader(String url, OkHttpClient client) {
        this.requestBuilder = new Request.Builder().url(url);
        this.client = client;
    }

    /**
     * Any name other than Content-Disposition is read straight from the response.
     */
    @Override
    public String getResponseHeaderField(String name) {
        // Filled only from a fallback name that contains a dot.
        String extension = "";
        if ("Content-Disposition".equals(name)) {
            String fileName = "";

            try {
                String disposition = this.response.header(name);
                // A header that parseContentDisposition accepts is returned unchanged.
                if (!TextUtils.isEmpty(FileDownloadUtils.parseContentDisposition(disposition))) {
                    return this.response.header(name);
                }
                // The fallback name is the last element of pathSegments. Any failure, such as no
                // response yet, leaves fileName empty.
                List<String> segments = this.response.request().url().pathSegments();
                fileName = segments.get(segments.size() - 1);
            } catch (Exception ignore) {
            }

            // Recursive call with another name, so it takes the plain header path and gives null
            // without a response.
            String contentType = getResponseHeaderField("Content-Type");
            if (!TextUtils.isEmpty(fileName)) {
                int dotPos = fileName.lastIndexOf('.');
                if (dotPos >= 0) {
                    extension = fileName.substring(dotPos + 1);
                }
            }
            // Example: path /files/app with Content-Type application/pdf has no extension, so the
            // name becomes the current time in milliseconds plus .pdf when MimeTypeMap knows the
            // type, else plus .apk; /files/app.zip keeps app.zip.
            if (!TextUtils.isEmpty(contentType) && TextUtils.isEmpty(extension)) {
                String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                fileName = System.currentTimeMillis() + (TextUtils.isEmpty(type) ? ".apk" : "." + type);
            } else if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + ".apk";
            }

            // Built as a full header value, so callers parse it like a server-sent
            // Content-Disposition.
            return "attachment; filename=\"" + fileName + "\"";
        }
        // Returns null before execute() has run.
        return this.response != null ? this.response.header(name) : null;
    }

    @Override
    public void addHeader(String name, String value) {
        // Headers set after the request is built are not sent until ending() clears the cached
        // request.
        requestBuilder.addHeader(name, value);
    }

    /**
     * Returns false for any input; etag and offset are not recorded.
     */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    /**
     * Sets the method with a null body and returns true for any method string.
     */
    @Override
    public boolean setRequestMethod(String method) {
        requestBuilder.method(method, null);
        return true;
    }

    /**
     * Runs the call synchronously on the calling thread.
     */
    @Override
    public void execute() throws IOException {
        if (request == null) {
            request = requestBuilder.build();
        }
        response = client.newCall(request).execute();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // Building here freezes the headers, so add them before calling getRequestHeaderFields().
        if (request == null) {
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public void ending() {
        // Closing the body releases the connection. Both fields are cleared so a later execute()
        // starts over.
        request = null;
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
        }
        response = null;
    }

    /**
     * Null before execute() and after ending().
     */
    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response != null ? response.headers().toMultimap() : null;
    }

    /**
     * Valid only after execute(); otherwise it throws IllegalStateException.
     */
    @Override
    public int getResponseCode() {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    /**
     * Valid only after execute(); otherwise it throws IllegalStateException.
     */
    @Override
    public InputStream getInputStream() {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        // The stream reads the body as it arrives; ending() closes it.
        return response.body().byteStream();
    }

    /**
     * Builds one OkHttpClient from the builder prepared in its constructor and shares it across
     * all connections it creates.
     */
    public static class Factory implements FileDownloadHelper.ConnectionCreator {

        public OkHttpClient client;
        public OkHttpClient.Builder clientBuilder;

        /**
         * Both variants set a 10 s connect timeout, no read timeout, a pool of up to 6 idle
         * connections kept 60 s, retry on connection failure and WrappingInterceptor; true also
         * limits protocols to HTTP/1.1.
         */
        public Factory(boolean isIPV6Only) {
            OkHttpClient.Builder builder;
            if (isIPV6Only) {
                builder = new OkHttpClient.Builder();
                builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                builder.addInterceptor(new WrappingInterceptor());
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
                // Zero disables the read timeout in OkHttp, so a stalled body read waits with no
                // limit.
                builder.readTimeout(0L, TimeUnit.MILLISECONDS);
                builder.connectionPool(new ConnectionPool(6, 60000L, TimeUnit.MILLISECONDS));
                builder.retryOnConnectionFailure(true);
            } else {
                builder = new OkHttpClient.Builder();
                builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                builder.addInterceptor(new WrappingInterceptor());
                builder.readTimeout(0L, TimeUnit.MILLISECONDS);
                builder.connectionPool(new ConnectionPool(6, 60000L, TimeUnit.MILLISECONDS));
                builder.retryOnConnectionFailure(true);
            }
            this.clientBuilder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) {
            // The lock is Factory.class, shared by every Factory, while client belongs to this
            // instance.
            if (client == null) {
                synchronized (Factory.class) {
                    if (client == null) {
                        // clientBuilder is null after a build or when the no-argument constructor
                        // was used; then a default OkHttpClient is made.
                        client = clientBuilder != null ? clientBuilder.build() : new OkHttpClient();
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
