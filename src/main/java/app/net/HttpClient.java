/*
 * Network client contract that turns a URL and header map into a PlayInfo; requestWithParams also
 * takes a JSONObject of parameters.
 */
package app.net;

import java.util.Map;

import org.json.JSONObject;

import video.model.PlayInfo;

public interface HttpClient<T> {
    PlayInfo request(String url, Map<String, String> headers);

    PlayInfo requestWithParams(String url, Map<String, String> headers, JSONObject params);
}
