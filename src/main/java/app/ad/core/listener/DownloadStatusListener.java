package app.ad.core.listener;

/**
 * Told the state of an ad's app download (FeedDownloadListener shows it on the download button).
 */
public interface DownloadStatusListener {

    void onDownloadFinished();

    void onIdle();

    void onInstalled();

    /** The download progress, 0..100. */
    void onProgressUpdate(int fraction);
}
