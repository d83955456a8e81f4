package app.http;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Blocking OkHttp calls with the given headers: GET, and POST of a JSON body. */
public class HttpHelper {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The response, or null when the call fails. */
    public static Response get(String url, Map<String, String> headers) {
        return execute(request(url, headers).build());
    }

    /** The response, or null when the call fails. */
    public static Response post(String url, Map<String, String> headers, JSONObject data) {
        String json = data != null ? data.toString() : "";
        return execute(request(url, headers).post(RequestBody.create(JSON, json)).build());
    }

    /** The body as text; the response is closed. */
    public static String readBody(Response response) throws IOException {
        return response.body().string();
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static Response execute(Request request) {
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
