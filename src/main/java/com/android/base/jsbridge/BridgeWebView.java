package com.android.base.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.List;

import bridge.webview.BridgeHandler;
import bridge.webview.BridgeMessage;
import bridge.webview.BridgeWebViewClient;
import bridge.webview.ResponseCallback;

/** The X5 web view with the "ne://" JS bridge (JsBridge), served by BridgeWebViewClient. */
public class BridgeWebView extends WebView {

    /**
     * The bridge keeps the handler and callback tables and the startup queue; this view only
     * supplies how a script runs.
     */
    final JsBridge bridge = new JsBridge() {
        @Override
        protected void evaluate(String script) {
            evaluateJavascript(script, null);
        }
    };
    OnScrollChangedListener onScrollChangedListener;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // JavaScript must be on, or neither the bridge's evaluated calls nor the page's bridge
        // script can run.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        bridge.defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        bridge.callHandler(handlerName, data, callback);
    }

    public List<BridgeMessage> getStartupMessage() {
        return bridge.startupMessage;
    }

    /**
     * A null list makes later calls dispatch at once instead of waiting in the queue.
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

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /** Without the X5 engine the platform web view inside reports its scrolling here. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
