/*
 * Builds a notification whose body is a custom RemoteViews layout and whose tap opens the given
 * intent, then posts it on request. The constructor does all setup through the application's
 * notification service. showNotification can be called again with the same id to show changes made
 * to remoteViews, since edits to the views appear only when notify runs again.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.config.AppConfig;

import com.gaoyuan.cvideo.R;

/**
 * 通知栏辅助类：发送通知
 */
public final class DownloadNotification {

    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;

    public DownloadNotification(int contentViewId, Intent intent) {

        remoteViews = new RemoteViews(AppConfig.instance.getPackageName(), contentViewId);

        notificationManager = (NotificationManager) AppConfig.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above the notification shows only on an existing channel: "txw_download" is
        // created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppConfig.instance, "txw_download");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("txw_download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // Minimum priority is what versions before channels use in place of the channel's low
        // importance.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.build();
        notification.contentView = remoteViews;
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
        // reused, with its extras replaced by this intent's.
        notification.contentIntent = PendingIntent.getActivity(AppConfig.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public DownloadNotification showNotification(int notifyId) {
        //发送通知
        notificationManager.notify(notifyId, notification);
        return this;
    }
}
