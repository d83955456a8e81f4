/*
 * The platform web view counterpart of BridgeWebView. Its JsBridge runs scripts through this
 * view's evaluateJavascript, and NativeBridgeWebViewClient, set as the client, drives the startup
 * queue, message fetching and returned data through the methods here.
 */
package com.android.base.jsbridge.origin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.base.jsbridge.JsBridge;

import java.util.List;

import app.bridge.origin.NativeBridgeWebViewClient;
import bridge.webview.BridgeMessage;

/** The platform web view with the "ne://" JS bridge (JsBridge), served by NativeBridgeWebViewClient. */
public class BridgeWebViewNative extends WebView {

    final JsBridge bridge = new JsBridge() {
        @Override
        protected void evaluate(String script) {
            evaluateJavascript(script, null);
        }
    };

    public BridgeWebViewNative(Context context) {
        super(context);
        init();
    }

    public BridgeWebViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new NativeBridgeWebViewClient(this));
    }

    public List<BridgeMessage> getStartupMessage() {
        return bridge.startupMessage;
    }

    /**
     * A null list makes later messages go out at once instead of being held for the first finished
     * page.
     */
    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        bridge.startupMessage = startupMessage;
    }

    public void dispatchMessage(BridgeMessage m) {
        bridge.dispatchMessage(m);
    }

    public void flushMessageQueue() {
        bridge.flushMessageQueue();
    }

    public void handlerReturnData(String url) {
        bridge.handlerReturnData(url);
    }
}
