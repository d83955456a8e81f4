/*
 * Downloads a file through the system DownloadManager and reports the outcome once. download()
 * enqueues the request and registers a receiver for the completion broadcast. The receiver matches
 * the broadcast's id against downloadId, queries that row, and hands the listener either the size
 * and local path or a failure reason. The listener must be set before the download completes, or
 * the result is dropped.
 */
package com.meltezo.adsdkgroup.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.meltezo.adsdkgroup.AdSDK;

import java.io.File;

/**
 * A download by the system DownloadManager into dir (under the external storage) with the given
 * file name. Its listener hears when it has finished or failed.
 */
public class FileDownloader {
    public String dir;
    public String fileName;
    /**
     * Set by download() and read by its receiver to pick out this download's completion broadcast.
     */
    public long downloadId;
    public onDownloadStatus listener;

    public FileDownloader(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    /**
     * @param networkFlags DownloadManager.Request.NETWORK_* flags the download may use
     * @return the download's id
     */
    public long download(String url, int networkFlags) {
        // The application context is used, so the receiver is not tied to any one screen.
        final Context context = AdSDK.instance().getApplication();
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file goes to the external storage root plus dir/fileName; for example, dir "apk" and
        // fileName "a.apk" give <storage>/apk/a.apk.
        downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setAllowedNetworkTypes(networkFlags)
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), dir + "/" + fileName))));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every download in the system, so broadcasts
                // for other ids are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // The receiver unregisters on its own download's broadcast, so the listener hears
                // at most once for each download() call.
                context.unregisterReceiver(this);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                try {
                    // With no listener or no row, this returns early, and the finally still closes
                    // the cursor.
                    if (listener == null || !cursor.moveToFirst()) {
                        return;
                    }
                    // Any status other than STATUS_SUCCESSFUL goes to onFailed with
                    // COLUMN_REASON's numeric code appended.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        // COLUMN_LOCAL_URI holds a file URI; getPath() turns it into a plain
                        // filesystem path.
                        listener.onDownloaded(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                                Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                    } else {
                        listener.onFailed("download failed: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                    }
                } finally {
                    cursor.close();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return downloadId;
    }

    public void setDownloadStatusListener(onDownloadStatus listener) {
        this.listener = listener;
    }

    public interface onDownloadStatus {
        void onDownloaded(long length, String path);

        void onDownloading(long max, long num);

        void onFailed(String reason);
    }
}
