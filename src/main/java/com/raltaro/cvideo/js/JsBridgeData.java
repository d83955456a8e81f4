package com.raltaro.cvideo.js;

import app.browser.BrowserTaskFragment;
import app.util2.GsonHolder;

import bridge.webview.ResponseCallback;

/** A call that a task page makes over the JS bridge: the JSON {"func": name, ...}. */
public class JsBridgeData {
    public String func;

    public static JsBridgeData parse(String data) {
        return GsonHolder.gson.fromJson(data, JsBridgeData.class);
    }

    /**
     * The code names no page function, so none is served: the page gets an empty answer, and its
     * callback still runs.
     */
    public void handle(BrowserTaskFragment fragment, ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse("");
        }
    }
}
