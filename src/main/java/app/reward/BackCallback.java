/*
 * Back handler for a read task. When a listener is present, it destroys the fragment's web view,
 * finishes the fragment's task and releases the owning ReadRewardTask.
 */
package app.reward;

import app.callback.BackListener;

import com.android.base.jsbridge.BridgeWebView;

public class BackCallback implements BackListener {
    public final ReadRewardTask.ReadListener callback;
    public final ReadRewardTask owner;

    public BackCallback(ReadRewardTask readRewardTask, ReadRewardTask.ReadListener callback) {
        this.owner = readRewardTask;
        this.callback = callback;
    }

    @Override
    public void back() {
        if (callback != null) {
            // The listener must be a ReadExitListener, or this cast throws ClassCastException.
            ReadExitListener exitListener = (ReadExitListener) callback;
            BridgeWebView webView = exitListener.fragment.webView;
            if (webView != null) {
                webView.destroy();
            }
            exitListener.fragment.finishTask();
            owner.release();
        }
    }
}
