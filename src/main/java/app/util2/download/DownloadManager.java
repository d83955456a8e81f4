package app.util2.download;

import com.meltezo.adsdkgroup.helper.DownLoadManager;

/** Downloads of APKs that web pages offer: handed on to the ad SDK's APK download and install. */
public class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url) {
        DownLoadManager.getInstance().downloadAndInstallApk(url);
    }
}
