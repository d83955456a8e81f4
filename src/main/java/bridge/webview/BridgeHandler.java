/*
 * Contract for native code that handles page data and answers through a callback.
 */
package bridge.webview;

/**
 * 与网页交互的消息处理基类
 */
public interface BridgeHandler {

    void handle(String data, ResponseCallback callback);
}
