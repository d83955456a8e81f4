/*
 * Adapts the shared HttpHelper GET and POST calls to the HttpClient contract. It does so by
 * turning the OkHttp Response each one returns into a PlayInfo that holds the status code and the
 * body text.
 */
package app.net.http;

import okhttp3.Response;

import app.net.HttpClient;

import video.model.PlayInfo;

import app.http.HttpHelper;

import java.util.Map;

import org.json.JSONObject;

public class OkHttpFetcher implements HttpClient<Response> {

    @Override
    public PlayInfo request(String url, Map<String, String> params) {
        return convert(HttpHelper.get(url, params));
    }

    @Override
    public PlayInfo requestWithParams(String url, Map<String, String> params, JSONObject data) {
        return convert(HttpHelper.post(url, params, data));
    }

    /**
     * A null response leaves the PlayInfo as newly constructed. If reading the body throws, the
     * code is already set, so the result keeps the code without a message.
     */
    public PlayInfo convert(Response response) {
        PlayInfo playInfo = new PlayInfo();
        try {
            if (response != null) {
                playInfo.code = response.code();
                playInfo.message = HttpHelper.readBody(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playInfo;
    }
}
