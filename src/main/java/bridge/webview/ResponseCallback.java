package bridge.webview;

/**
 * 处理完相应的Javascript消息之后，通过这个接口将处理结果通知JS层
 */
public interface ResponseCallback {
    /**
     * 将结果传回给JS之后所调用的方法
     */
    void onResponse(String data);
}
