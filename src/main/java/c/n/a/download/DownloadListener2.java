/*
 * Abstract callbacks that receive a DownloadTask at each lifecycle event, from waiting and start
 * through connection, progress, retries and pauses to completion, error, cancellation and removal.
 * A subclass must implement all twelve.
 */
package c.n.a.download;

public abstract class DownloadListener2 {
    public abstract void onWait(DownloadTask task);

    public abstract void onStart(DownloadTask task);

    /**
     * The connection event brings the etag, whether the download continues, and the block count.
     */
    public abstract void onConnected(DownloadTask task, String etag, boolean isContinue, int blockCount, int contentLength);

    public abstract void onProgress(DownloadTask task, int contentLength, int percent);

    public abstract void onRetry(DownloadTask task, int code, int retryCount);

    public abstract void onPause(DownloadTask task);

    public abstract void onResume(DownloadTask task, int code, int contentLength);

    public abstract void onError(DownloadTask task, Throwable error);

    public abstract void onComplete(DownloadTask task);

    public abstract void onCancel(DownloadTask task);

    /**
     * Receives both the previous and the new content length.
     */
    public abstract void onUpdate(DownloadTask task, int oldContentLength, int contentLength);

    public abstract void onRemoved(DownloadTask task);

}
