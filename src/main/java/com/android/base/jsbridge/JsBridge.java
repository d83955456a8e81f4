package com.android.base.jsbridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.webview.BridgeHandler;
import bridge.webview.BridgeMessage;
import bridge.webview.DefaultHandler;
import bridge.webview.ResponseCallback;

/**
 * The Java side of the "ne://" bridge, shared by BridgeWebView (X5) and BridgeWebViewNative
 * (platform); each runs the script in its own web view. The page side is
 * assets/WebViewJavascriptBridge.js. A page signals queued messages by loading a "ne://" URL;
 * flushMessageQueue asks for them, and the page answers on "ne://return/_fetchQueue/" followed by
 * the JSON array of messages.
 */
public abstract class JsBridge {

    static final String RETURN = "ne://return/";
    static final String FETCH_QUEUE = "_fetchQueue";

    final Map<String, BridgeHandler> handlers = new HashMap<>();
    final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    public BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages sent before the first page has finished; the web view client sends them then. */
    public List<BridgeMessage> startupMessage = new ArrayList<>();
    long uniqueId;

    protected abstract void evaluate(String script);

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage m = new BridgeMessage();
        if (callback != null) {
            m.callbackId = "JAVA_CB_" + (++uniqueId);
            responseCallbacks.put(m.callbackId, callback);
        }
        m.handlerName = handlerName;
        m.data = data;
        queueMessage(m);
    }

    void queueMessage(BridgeMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** The message's JSON is a JS object literal, so it goes into the call as it is. */
    public void dispatchMessage(BridgeMessage m) {
        evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + m.toJson() + ");");
    }

    public void flushMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                for (BridgeMessage m : BridgeMessage.parseList(data)) {
                    receive(m);
                }
            }
        });
        evaluate("WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    /** url (already decoded): "ne://return/" + function name + "/" + data. */
    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN.length());
        int slash = rest.indexOf('/');
        ResponseCallback callback = responseCallbacks.remove(rest.substring(0, slash));
        if (callback != null) {
            callback.onResponse(rest.substring(slash + 1));
        }
    }

    /** A message from the page: the answer to a native call, or a call for a native handler. */
    void receive(BridgeMessage m) {
        if (m.responseId != null) {
            ResponseCallback callback = responseCallbacks.remove(m.responseId);
            if (callback != null) {
                callback.onResponse(m.responseData);
            }
            return;
        }
        ResponseCallback reply = null;
        if (m.callbackId != null) {
            final String callbackId = m.callbackId;
            reply = new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    BridgeMessage answer = new BridgeMessage();
                    answer.responseId = callbackId;
                    answer.responseData = data;
                    queueMessage(answer);
                }
            };
        }
        BridgeHandler handler = m.handlerName == null ? null : handlers.get(m.handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        handler.handle(m.data, reply);
    }
}
