/*
 * Tracks APK downloads by URL and starts them through DownloadWrapper, which registers itself in
 * downloadingMap until it finishes or fails. Every public downloadApk and downloadAndInstallApk
 * overload funnels into one synchronized method that rejects empty or already running URLs. A
 * deprecated path uses FileDownloader instead and keeps system download ids in systemDownloadMap.
 * The single instance is created lazily through the Holder class.
 */
package com.meltezo.adsdkgroup.helper;

import android.support.annotation.Nullable;

import com.meltezo.adsdkgroup.utils.BStr;
import com.meltezo.adsdkgroup.utils.FileDownloader;
import com.meltezo.adsdkgroup.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoadManager {
    /**
     * Relative folder used both by DownloadWrapper.path under external storage and by the
     * deprecated FileDownloader path.
     */
    public static final String APK_DIR = "adsdk" + File.separator + "apk";
    /**
     * Holder is loaded on the first getInstance call, which creates the instance under the JVM
     * class initialization lock.
     */
    public static final class Holder {
        public static DownLoadManager INSTANCE = new DownLoadManager();
    }

    /**
     * Used only by the deprecated path. It maps a URL to its system download id, and the entry is
     * removed when that download ends.
     */
    public Map<String, Long> systemDownloadMap = new HashMap<>();

    /**
     * Maps a URL to its active DownloadWrapper. The wrapper adds itself and removes itself on
     * success or failure.
     */
    public Map<String, DownloadWrapper> downloadingMap = new HashMap<>();

    private DownLoadManager() {
    }

    public static String getFileName(String url) {
        if (BStr.empty(url)) {
            return null;
        }
        String filename = url.substring(url.lastIndexOf("/") + 1);
        // Names longer than 200 characters are cut to their last 100, which keeps the extension at
        // the end.
        if (filename.length() > 200) {
            filename = filename.substring(filename.length() - 100);
        }
        return filename;
    }

    public static DownLoadManager getInstance() {
        return DownLoadManager.Holder.INSTANCE;
    }

    /**
     * Checks only the final name, so a partial file that still carries the temp prefix does not
     * count.
     */
    public static boolean isDownloaded(String url) {
        String fileName = getFileName(url);
        if (BStr.empty(fileName)) {
            return false;
        }
        return FileUtil.exists(new File(DownloadWrapper.path, fileName));
    }

    public void add(String url, DownloadWrapper downloadWrapper) {
        downloadingMap.put(url, downloadWrapper);
    }


    public boolean downloadAndInstallApk(String url) {
        return downloadApk(null, url, true, null);
    }

    public boolean downloadApk(String url) {
        return downloadApk(null, url, false, null);
    }

    public Map<String, DownloadWrapper> getAllDownloading() {
        return downloadingMap;
    }

    public DownloadWrapper getDownloading(String url) {
        return downloadingMap.get(url);
    }

    public boolean isDownload(String url) {
        return downloadingMap.containsKey(url);
    }

    /**
     * Clears only systemDownloadMap and leaves downloadingMap entries in place.
     */
    public void release() {
        if (systemDownloadMap != null) {
            systemDownloadMap.clear();
        }
    }

    public DownloadWrapper remove(String url) {
        return downloadingMap.remove(url);
    }

    /**
     * The file name combines a fixed prefix, the version and ".apk", so each version gets its own
     * file. A repeat call for a version already stored finds the existing file.
     */
    public void upgradeApk(String url, String version, HttpDownloader.DownloadCallback requestCallback) {
        downloadAndInstallApk("xinwenzhuan_" + version + ".apk", url, requestCallback);
    }

    public boolean downloadAndInstallApk(String url, HttpDownloader.DownloadCallback downloadCallback) {
        return downloadApk(null, url, true, downloadCallback);
    }

    public boolean downloadApk(String url, HttpDownloader.DownloadCallback downloadCallback) {
        return downloadApk(null, url, false, downloadCallback);
    }

    public boolean downloadAndInstallApk(String apkFileName, String url) {
        return downloadApk(apkFileName, url, true, null);
    }

    public boolean downloadApk(String apkFileName, String url) {
        return downloadApk(apkFileName, url, false, null);
    }

    public boolean downloadAndInstallApk(String apkFileName, String url, HttpDownloader.DownloadCallback downloadCallback) {
        return downloadApk(apkFileName, url, true, downloadCallback);
    }

    public boolean downloadApk(String apkFileName, String url, HttpDownloader.DownloadCallback downloadCallback) {
        return downloadApk(apkFileName, url, false, downloadCallback);
    }

    /**
     * Returns false for an empty URL or for one already downloading. Otherwise it returns true,
     * even when the wrapper finds the file already present and only reports it.
     */
    private synchronized boolean downloadApk(String apkFileName, final String url, final boolean installNow, @Nullable HttpDownloader.DownloadCallback downloadCallback) {
        if (BStr.empty(url)) {
            return false;
        }
        // Deduplicates by URL, so a second request for the same URL returns false and its callback
        // is never attached.
        if (isDownload(url)) {
            return false;
        }
        // The wrapper registers itself and starts downloading from its constructor, so no
        // reference is kept here.
        new DownloadWrapper(apkFileName, url, installNow, downloadCallback);
        return true;
    }


    /**
     * try to download apk
     *
     * @param downloadStatus download callback
     */
    @Deprecated
    public void downloadApk(String apkFileName, final String url, FileDownloader.onDownloadStatus downloadStatus) {
        // Skips only when the URL is already tracked and ends in ".apk". Any other tracked URL is
        // downloaded again.
        if (systemDownloadMap.containsKey(url) && url.endsWith(".apk")) {
            return;
        }

        try {
            final FileDownloader fileDownloader = new FileDownloader(APK_DIR, apkFileName);
            // Allows the system download over both mobile and Wi-Fi networks.
            long downLoadId = fileDownloader.download(url, android.app.DownloadManager.Request.NETWORK_MOBILE | android.app.DownloadManager.Request.NETWORK_WIFI);

            fileDownloader.setDownloadStatusListener(new FileDownloader.onDownloadStatus() {

                @Override
                public void onDownloaded(long downloadLength, String path) {
                    if (downloadStatus != null) {
                        downloadStatus.onDownloaded(downloadLength, path);
                    }

                    systemDownloadMap.remove(url);
                }

                @Override
                public void onDownloading(long max, long num) {
                    if (downloadStatus != null) {
                        downloadStatus.onDownloading(max, num);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    if (downloadStatus != null) {
                        downloadStatus.onFailed(reason);
                    }

                    systemDownloadMap.remove(url);
                }
            });
            // Stored after the listener is set. The listener removes this entry when the download
            // finishes or fails.
            systemDownloadMap.put(url, downLoadId);
        } catch (Exception e) {
            e.printStackTrace();
            // If FileDownloader throws, this falls back to the wrapper path, which also starts the
            // installer when done.
            getInstance().downloadAndInstallApk(apkFileName, url);
        }
    }

}
