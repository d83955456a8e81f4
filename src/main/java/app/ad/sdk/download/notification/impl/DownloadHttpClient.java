package app.ad.sdk.download.notification.impl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ad.helper.AdSdkProvider;
import c.n.a.download.DownloadTask;
import c.n.a.download.TaskDelegate;

/**
 * Shows a task's progress in a notification whose id is the task id.
 */
public class DownloadHttpClient implements TaskDelegate {

    public static final String CHANNEL_ID = "download";

    public void dispatchStart(DownloadTask task) {
        post(task, android.R.drawable.stat_sys_download);
    }

    public void dispatchProgress(DownloadTask task, boolean show) {
        if (show) {
            post(task, android.R.drawable.stat_sys_download);
        }
    }

    public void dispatchFinish(DownloadTask task) {
        post(task, android.R.drawable.stat_sys_download_done);
    }

    public void post(DownloadTask task, int icon) {
        Context context = AdSdkProvider.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(task.getUrl())
                .setContentText(task.percent + "%")
                .setProgress(100, task.percent, false);
        manager.notify(task.getId(), builder.build());
    }
}
