// Stand-in for the Kuaishou ad SDK (its listener on every download task): does nothing on each
// event.
package c.o.a.f.b.j;

import c.n.a.download.DownloadListener2;
import c.n.a.download.DownloadTask;

/**
 * Each of the twelve callbacks has an empty body, so no download event changes any state through
 * this listener.
 */
public class a_2 extends DownloadListener2 {

    public void onWait(DownloadTask task) {
    }

    public void onStart(DownloadTask task) {
    }

    public void onConnected(DownloadTask task, String etag, boolean isContinue, int blockCount, int contentLength) {
    }

    public void onProgress(DownloadTask task, int contentLength, int percent) {
    }

    public void onRetry(DownloadTask task, int code, int retryCount) {
    }

    public void onPause(DownloadTask task) {
    }

    public void onResume(DownloadTask task, int code, int contentLength) {
    }

    public void onError(DownloadTask task, Throwable error) {
    }

    public void onComplete(DownloadTask task) {
    }

    public void onCancel(DownloadTask task) {
    }

    public void onUpdate(DownloadTask task, int oldContentLength, int contentLength) {
    }

    public void onRemoved(DownloadTask task) {
    }
}
