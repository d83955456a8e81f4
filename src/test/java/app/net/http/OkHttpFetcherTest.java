/*
 * Starts a JDK HttpServer on a free loopback port whose /play handler echoes the method, the token
 * and Content-Type headers and the body. It answers 201 for POST and 200 otherwise. The tests send
 * a GET through request and a JSON POST through requestWithParams with both OkHttpFetcher and
 * UrlConnectionFetcher, then compare the PlayInfo code and message with that echo. The server is
 * started before each test and stopped after it.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.model.PlayInfo;

/** OkHttpFetcher and UrlConnectionFetcher against a server on 127.0.0.1 that answers with what it got. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpFetcherTest {

    HttpServer server;
    String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when url
        // is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/play", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // Reads the body in 1024-byte chunks until end of stream, so a POST body is echoed
                // in full.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // A missing header is concatenated as "null", and a GET has an empty body, so its echo
            // is "GET t1 null " with a trailing space.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("token")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            // The status differs by method, so a test can tell the fetcher reports the server's
            // own code; the length given is the exact byte count.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 201 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/play";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostJsonGivePlayInfo() throws Exception {
        OkHttpFetcher fetcher = new OkHttpFetcher();

        PlayInfo got = fetcher.request(url, Collections.singletonMap("token", "t1"));
        assertEquals(200, got.code);
        assertEquals("GET t1 null ", got.message);

        PlayInfo posted = fetcher.requestWithParams(url, Collections.singletonMap("token", "t2"),
                new JSONObject().put("id", 7));
        assertEquals(201, posted.code);
        // The JSON call sends Content-Type "application/json; charset=utf-8" and the object's
        // compact text {"id":7}.
        assertEquals("POST t2 application/json; charset=utf-8 {\"id\":7}", posted.message);
    }

    @Test
    public void urlConnectionFetcherReadsTheBodyOnlyOfA200() throws Exception {
        UrlConnectionFetcher fetcher = new UrlConnectionFetcher();
        PlayInfo got = fetcher.request(url, Collections.singletonMap("token", "t1"));
        assertEquals(200, got.code);
        assertEquals("GET t1 null ", got.message);

        PlayInfo posted = fetcher.requestWithParams(url, Collections.singletonMap("token", "t2"),
                new JSONObject().put("id", 7));
        assertEquals(201, posted.code);
        // A 201 is not a 200, so the code is kept but the message stays null.
        assertEquals(null, posted.message);

        // "ab" takes 2 bytes and each 中 takes 3 in UTF-8, 1202 bytes in all; the character at
        // bytes 1022 to 1024 crosses the first 1024-byte boundary, and the message matches only if
        // it is decoded whole.
        String text = "ab" + new String(new char[400]).replace('\0', '中'); // a character across 1024 bytes
        server.createContext("/text", exchange -> {
            byte[] answer = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // The same url with /play swapped for /text, and no headers.
        assertEquals(text, fetcher.request(url.replace("/play", "/text"), Collections.emptyMap()).message);
    }
}
