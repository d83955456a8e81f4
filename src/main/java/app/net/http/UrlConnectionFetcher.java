/*
 * Sends HTTP GET and JSON POST requests with HttpURLConnection and packs each outcome into a
 * PlayInfo holding the status code and the response text. Both methods catch I/O failures, print
 * them and still return a PlayInfo, so callers tell success from failure by its fields rather than
 * by an exception. Each method disconnects its connection in finally.
 */
package app.net.http;

import android.text.TextUtils;

import ad.helper.AdHelper;

import app.net.HttpClient;

import video.model.PlayInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class UrlConnectionFetcher implements HttpClient<PlayInfo> {

    @Override
    public PlayInfo request(String url, Map<String, String> params) {
        // Collects the body across reads. It is copied into message only after the finally block,
        // so an interrupted read still returns whatever text arrived.
        StringBuilder result = new StringBuilder();
        PlayInfo playInfo = new PlayInfo();
        HttpURLConnection connection = null;
        try {
            // Headers and the method must be set before getResponseCode, which is what sends the
            // request. Setting them after that point throws IllegalStateException.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 设置请求头
            AdHelper.setRequestProperties(connection, params);
            // 设置请求方式
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");//设置客户端可以接受的媒体类型
            // 获取响应代码
            playInfo.code = connection.getResponseCode();
            // 获取相应内容体
            InputStream in = connection.getInputStream();
            // The response code is stored before getInputStream, which throws IOException for
            // error statuses. The code therefore survives while message stays empty. Reading stops
            // when read returns -1 at end of stream; the reader keeps a character split between
            // two reads whole.
            Reader reader = new InputStreamReader(in, "UTF-8");
            char[] data = new char[1024];
            int len = 0;
            while ((len = reader.read(data)) != -1) {
                result.append(data, 0, len);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        playInfo.message = result.toString();
        return playInfo;
    }

    @Override
    public PlayInfo requestWithParams(String url, Map<String, String> params, JSONObject data) {
        // A null JSONObject gives a null body, and TextUtils.isEmpty treats null and "" alike, so
        // the POST then goes out with no body written.
        String body = data != null ? data.toString() : null;
        PlayInfo playInfo = new PlayInfo();
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            // 设置请求头
            AdHelper.setRequestProperties(conn, params);
            // Both timeouts are 5 * 1000 = 5000 ms. The GET method sets none, so it keeps the
            // connection's defaults.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setUseCaches(false);
            conn.connect();

            if (!TextUtils.isEmpty(body)) {
                os = conn.getOutputStream();
                os.write(body.getBytes());
                os.flush();
            }
            playInfo.code = conn.getResponseCode();
            // Only a 200 status reads the body. Any other code, such as 404 or 500, returns with
            // message as PlayInfo's constructor left it.
            if (playInfo.code == HttpURLConnection.HTTP_OK) {
                playInfo.message = AdHelper.readStream(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return playInfo;
    }
}
