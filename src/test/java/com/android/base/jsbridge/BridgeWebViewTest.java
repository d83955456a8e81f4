/*
 * Every test builds a BridgeWebView in a new activity, takes the platform WebView it wraps, and
 * calls that view's registered clients through the Robolectric shadow, reading back the last
 * loaded URL and the last evaluated script. One test follows messages in both directions through
 * the bridge, including a call made before the page has finished. The other checks that the view's
 * callbacks reach the clients set on it and that a finished page receives the bridge script.
 */
package com.android.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import bridge.webview.BridgeWebViewClient;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * BridgeWebView without the X5 engine: the SDK runs a platform WebView inside, whose shadow records
 * what is loaded and evaluated. No JavaScript runs here, so the test plays the page's part: it loads
 * the "ne://" URLs the bridge script would load.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    BridgeWebView view;
    android.webkit.WebView platform;
    ShadowWebView shadow;
    /**
     * JUnit makes a new instance per test, so this list starts empty in each one.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        // The cast fails if getView returns anything other than a platform WebView.
        platform = (android.webkit.WebView) view.getView();
        shadow = shadowOf(platform);
    }

    /** Issue 10 job 3: the JS bridge both ways, and messages sent before the page wait for it. */
    @Test
    public void pageAndNativeCallEachOtherAndEarlyMessagesWaitForThePage() throws Exception {
        // The handler answers "2" whatever data it gets.
        view.registerHandler("nativeAdd", (data, callback) -> callback.onResponse("2"));
        // No page has finished yet, so the call is held and nothing is evaluated.
        view.callHandler("jsEcho", "hi", events::add); // before the page is there: it waits
        assertNull(shadow.getLastEvaluatedJavascript());

        // This is the client that BridgeWebView installed on the platform view; finishing the page
        // loads the bridge script and then sends the held message with callback id JAVA_CB_1.
        shadow.getWebViewClient().onPageFinished(platform, "file:///android_asset/page.html");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:(function () {"));
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative("
                + "{\"callbackId\":\"JAVA_CB_1\",\"data\":\"hi\",\"handlerName\":\"jsEcho\"});",
                shadow.getLastEvaluatedJavascript());

        // The page queued its answer and a call of nativeAdd, and signals it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(platform, "ne://queue/1"));
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        // The queue holds the response to JAVA_CB_1 and a call to nativeAdd that expects its
        // answer under js_cb_1.
        String queue = "[{\"responseId\":\"JAVA_CB_1\",\"responseData\":\"js got hi\"},"
                + "{\"handlerName\":\"nativeAdd\",\"data\":\"1+1\",\"callbackId\":\"js_cb_1\"}]";
        // The page returns its queue URL-encoded in the path; true means the URL was consumed and
        // not loaded.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(platform,
                "ne://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
        // The response reaches the events::add callback given to callHandler.
        assertEquals("[js got hi]", events.toString());
        // nativeAdd's "2" goes back to the page as the response to js_cb_1.
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative("
                + "{\"responseData\":\"2\",\"responseId\":\"js_cb_1\"});",
                shadow.getLastEvaluatedJavascript());
    }

    /** Issue 5 job 2: the platform callbacks reach the X5-typed clients; the finished page gets the bridge. */
    @Test
    public void pageCallbacksReachTheX5ClientsAndThePageGetsTheBridge() {
        // Each override records the event and then calls super, so the bridge's own handling still
        // runs.
        view.setWebViewClient(new BridgeWebViewClient(view) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                events.add("started " + url);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                events.add("finished " + url);
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                events.add("override " + url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                events.add("title " + title);
            }
        });
        String page = "file:///android_asset/page.html";
        view.loadUrl(page);
        assertEquals(page, shadow.getLastLoadedUrl());

        // The platform client receives platform types and hands the X5-typed client the call for
        // the same URL.
        shadow.getWebViewClient().onPageStarted(platform, page, null);
        shadow.getWebChromeClient().onReceivedTitle(platform, "Page");
        shadow.getWebViewClient().onPageFinished(platform, page);
        // super.onPageFinished is what loaded the bridge script.
        assertTrue(shadow.getLastLoadedUrl().contains("window.WebViewJavascriptBridge = {"));
        // An http URL is not consumed, so false lets the WebView load it.
        assertEquals(false, shadow.getWebViewClient().shouldOverrideUrlLoading(platform, "http://a.example/"));
        // Moving from 0 to 40 records "scrolled 0>40": oldt is 0 and t is 40.
        view.setOnScrollChangedListener((l, t, oldl, oldt) -> events.add("scrolled " + oldt + ">" + t));
        platform.scrollTo(0, 40);
        view.evaluateJavascript("document.title", null);
        // The script is passed through unchanged.
        assertEquals("document.title", shadow.getLastEvaluatedJavascript());
        assertEquals("[started " + page + ", title Page, finished " + page + ", override http://a.example/, scrolled 0>40]",
                events.toString());
    }
}
