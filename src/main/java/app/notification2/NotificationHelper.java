/*
 * Builds and posts one notification with the app icon through the system NotificationManager.
 * create() stores the manager, context, channel id and notification id. setContent(), or a caller
 * that assigns builder directly, then prepares the NotificationCompat builder, creating the
 * channel first on Android O and later. show() builds and posts under the stored id, and can mark
 * the notification persistent. show() does nothing while builder is still null, so a builder must
 * be set before it is called.
 */
package app.notification2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gaoyuan.cvideo.R;

public class NotificationHelper {
    public NotificationManager manager;
    public NotificationCompat.Builder builder;
    /**
     * Every show() posts under this one id, so each post replaces the notification already shown
     * with that id instead of adding a second one.
     */
    public int notificationId;
    public String channelId;

    public Context context;
    public Notification notification;


    public static NotificationHelper create(Context context, String channelId, int notificationId) {
        NotificationHelper helper = new NotificationHelper();
        // The manager comes from the application context rather than from the context passed in.
        helper.manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        helper.notificationId = notificationId;
        helper.context = context;
        helper.channelId = channelId;
        return helper;
    }

    public NotificationHelper setContent(String title, String content, PendingIntent intent) {
        // On API 26 and later, a notification whose channel does not exist is not shown, so the
        // channel is created before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createChannel(channelId);
            builder = new NotificationCompat
                    .Builder(context, channelId).setContentTitle(title)
                    .setContentText(content).setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(intent);
        } else {
            // Before O there are no channels, so the channel-less constructor is used; this branch
            // sets no large icon.
            builder = new NotificationCompat
                    .Builder(context).setContentTitle(title)
                    .setContentText(content).setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(intent);
        }
        return this;
    }


    /**
     * When vip is true, the built notification gets flags so the user cannot swipe or clear it
     * away. When vip is false it is posted unchanged.
     */
    public void show(boolean vip) {
        if (builder == null) {
            return;
        }
        if (manager == null) {
            return;
        }
        if (vip) {
            notification = builder
                    .build();

            if (notification == null) {
                return;
            }
            // ongoing, no-clear and foreground-service flags
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
            manager.notify(notificationId, notification);
        } else {

            Notification build = builder
                    .build();
            if (manager == null) {
                return;
            }
            manager.notify(notificationId, build);
        }
    }


    @SuppressLint("NewApi")
    public void createChannel(String id) {
        // The channel is built on every setContent() call, with default importance and the
        // readable name given here.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        final NotificationChannel channel = new NotificationChannel(id, "消息通知", importance);
        // The resident channel, which RewardNotification posts to, is made silent: no lights, no
        // vibration and no sound.
        if (id.equals("resident_notification_id")) {
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
        }
        // The description is simply the channel id.
        channel.setDescription(id);
        manager.createNotificationChannel(channel);
    }
}
