/*
 * Downloads one APK into the shared external folder under a temporary name and shows progress in a
 * notification. When done it renames the file, reports to the caller's callback and optionally
 * starts the installer. If the final file already exists, the constructor reports success at once
 * and neither registers nor downloads. Otherwise it registers itself with DownLoadManager by URL,
 * and its HttpDownloader callback removes that entry on success or failure.
 */
package com.meltezo.adsdkgroup.helper;

import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.R;
import com.meltezo.adsdkgroup.utils.AppUtils;
import com.meltezo.adsdkgroup.utils.BStr;
import com.meltezo.adsdkgroup.utils.FileUtil;
import com.meltezo.adsdkgroup.utils.Toast;
import com.meltezo.adsdkgroup.view.Notifier;

import java.io.File;

public class DownloadWrapper {
    public static String path = Environment.getExternalStorageDirectory() + File.separator + DownLoadManager.APK_DIR;
    /**
     * Marks an unfinished download, so the final name exists only once the whole file has arrived.
     */
    public static String temp_prefix = "TXW-down_";
    public Notifier notifier;
    public Intent intent;
    public String fileName;
    public String url;
    public boolean isInstall;
    public HttpDownloader.DownloadCallback callback;

    public DownloadWrapper(String fileName, String url, boolean installNow, @Nullable HttpDownloader.DownloadCallback downloadCallback) {
        if (BStr.notEmpty(fileName)) {
            this.fileName = fileName;
        } else {
            this.fileName = DownLoadManager.getFileName(url);
        }
        // Looks for the final, unprefixed name. For example, an existing "app.apk" means no
        // network request is made.
        File file = new File(path, this.fileName);
        if (FileUtil.exists(file)) {
            if (downloadCallback != null) {
                downloadCallback.onSuccess(file);
            }
            if (installNow) {
                // 直接安装
                HApk.installApk(file, AdSDK.instance().getApplication());
            }
            // Returns before url, isInstall and callback are set and before add is called, so this
            // object is not tracked.
            return;
        }

        this.fileName = temp_prefix + this.fileName;
        this.url = url;
        this.isInstall = installNow;
        this.callback = downloadCallback;
        DownLoadManager.getInstance().add(url, this);
        download();
    }

    private void download() {
        // 新建通知
        intent = new Intent(AdSDK.instance().getApplication(), AppUtils.getTopActivityInstance().getClass());
        intent.putExtra("notification_install_apk",
                path + File.separator + fileName);
        notifier = new Notifier(R.layout.download_progress, intent);
        notifier.setIcon(R.mipmap.ic_launcher).
                setImageViewResource(R.id.image, R.mipmap.ic_launcher).
                setTextViewText(R.id.filename, this.fileName);
        // hashCode() serves as the notification id, so each wrapper updates and cancels only its
        // own notification.
        notifier.notify(hashCode());

        // 开始下载
        new HttpDownloader().download(url, path, fileName, new HttpDownloader.DownloadCallback() {
            @Override
            public void onFailure(String error) {
                notifier.cancel(DownloadWrapper.this.hashCode());
                if (callback != null) {
                    callback.onFailure(error);
                }
                Toast.show("下载失败，请稍候重试");
                DownLoadManager.getInstance().remove(url);
            }

            @Override
            public void onLoading(long current, long total) {
                // A zero total is skipped to avoid dividing by zero.
                if (total == 0) {
                    return;
                }
                // Gives a whole percent, for example 512 of 2048 bytes gives 25. Multiplying
                // before dividing keeps the precision in long arithmetic.
                int progress = (int) (current * 100 / total);
                DownloadWrapper.this.notifier.setProgressBar(R.id.progress, 100, progress, false).
                        setTextViewText(R.id.progress_tip, progress + "%").
                        notify(DownloadWrapper.this.hashCode());
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onReady(long length) {
                // The file length is added to the intent, and the notification is reissued with
                // that updated intent.
                DownloadWrapper.this.intent.putExtra("apk_file_length", length);
                DownloadWrapper.this.notifier.notify(DownloadWrapper.this.hashCode(), DownloadWrapper.this.intent);
                if (callback != null) {
                    callback.onReady(length);
                }
            }

            @Override
            public void onSuccess(File file) {
                DownloadWrapper.this.notifier.setProgressBar(R.id.progress, 100, 100, false)
                        .setTextViewText(R.id.progress_tip, 100 + "%")
                        .notify(DownloadWrapper.this.hashCode());
                DownloadWrapper.this.notifier.cancel(DownloadWrapper.this.hashCode());

                // 字符替换
                file = FileUtil.rename(file, file.getName().replace(temp_prefix, ""));
                if (callback != null) {
                    callback.onSuccess(file);
                }
                if (isInstall) {
                    // 直接安装
                    HApk.installApk(file, AdSDK.instance().getApplication());
                }
                // Removed last, after the callback and the install request, so a new request for
                // this URL is refused until this point.
                DownLoadManager.getInstance().remove(url);
            }
        });
    }

    public void setDownloadCallback(HttpDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

}
