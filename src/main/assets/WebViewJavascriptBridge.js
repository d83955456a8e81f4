// The page side of the "ne://" bridge (Java side: com.android.base.jsbridge.JsBridge). The web view
// client injects it when a page has finished, with comment lines dropped and lines joined without
// newlines: so every statement ends with ";" and comments stand on lines of their own.
// Pages use WebViewJavascriptBridge.send(data, callback) (native default handler),
// callHandler(name, data, callback) (a named native handler) and registerHandler(name, handler)
// (handler(data, reply) for the calls native makes); the bridge fires "WebViewJavascriptBridgeReady"
// on document once it is there.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;
    var signals = 0;
    function frame() {
        var f = document.createElement("iframe");
        f.style.display = "none";
        document.documentElement.appendChild(f);
        return f;
    }
    var queueFrame = frame();
    var returnFrame = frame();
// A message waits in sendQueue; the "ne://" load tells native to fetch the queue.
    function queue(message, callback) {
        if (callback) {
            message.callbackId = "js_cb_" + (++uniqueId);
            callbacks[message.callbackId] = callback;
        }
        sendQueue.push(message);
        queueFrame.src = "ne://queue/" + (++signals);
    }
    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        send: function (data, callback) {
            queue({data: data}, callback);
        },
        callHandler: function (name, data, callback) {
            queue({handlerName: name, data: data}, callback);
        },
        _fetchQueue: function () {
            var json = JSON.stringify(sendQueue);
            sendQueue = [];
            returnFrame.src = "ne://return/_fetchQueue/" + encodeURIComponent(json);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (data) {
                    if (message.callbackId) {
                        queue({responseId: message.callbackId, responseData: data});
                    }
                });
            }
        }
    };
    var ready = document.createEvent("Events");
    ready.initEvent("WebViewJavascriptBridgeReady", false, false);
    document.dispatchEvent(ready);
})();
