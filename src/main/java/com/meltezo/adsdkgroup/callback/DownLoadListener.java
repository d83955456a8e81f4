/*
 * Receives progress of an advertised app's download and install; onDownloading gets the amount so
 * far and the total.
 */
package com.meltezo.adsdkgroup.callback;

public interface DownLoadListener {
    void onDownloading(long downLoadK, long total);

    void onIdle();

    void onInstalled();

    void onDownLoadStart(String fileName, String appName);

    void onDownloadFinished();

    void onDownloadFailed();

    void onDownloadPaused();
}
