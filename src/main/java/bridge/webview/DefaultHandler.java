/*
 * Fallback handler that answers with a fixed string, or does nothing when callback is null.
 */
package bridge.webview;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse("DefaultHandler response data");
        }
    }

}
