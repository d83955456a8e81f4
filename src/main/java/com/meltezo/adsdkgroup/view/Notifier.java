/*
 * Wraps DownloadNotification in a chainable builder. Each setter edits the notification or its
 * RemoteViews and returns this, so calls chain before notify posts it. A later notify with the
 * same id is how updated views, such as progress, reach the screen, and cancel removes the
 * notification by that id.
 */
package com.meltezo.adsdkgroup.view;

import android.app.PendingIntent;
import android.content.Intent;

import app.config.AppConfig;
import app.notification.DownloadNotification;

/**
 * The download notification with its custom view (app.notification.DownloadNotification), filled
 * in and shown step by step.
 */
public class Notifier {
    public DownloadNotification notification;

    public Notifier(int layoutId, Intent intent) {
        notification = new DownloadNotification(layoutId, intent);
    }

    public Notifier setIcon(int icon) {
        notification.notification.icon = icon;
        return this;
    }

    public Notifier setImageViewResource(int viewId, int resId) {
        notification.remoteViews.setImageViewResource(viewId, resId);
        return this;
    }

    public Notifier setTextViewText(int viewId, String text) {
        notification.remoteViews.setTextViewText(viewId, text);
        return this;
    }

    /**
     * When indeterminate is true, the bar animates and max and progress are ignored.
     */
    public Notifier setProgressBar(int viewId, int max, int progress, boolean indeterminate) {
        notification.remoteViews.setProgressBar(viewId, max, progress, indeterminate);
        return this;
    }

    public Notifier notify(int id) {
        notification.showNotification(id);
        return this;
    }

    /** Shows it again, now opening this intent when tapped. */
    public Notifier notify(int id, Intent intent) {
        // With FLAG_UPDATE_CURRENT and request code 0, an existing matching PendingIntent keeps
        // its identity but takes this intent's extras.
        notification.notification.contentIntent = PendingIntent.getActivity(AppConfig.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return notify(id);
    }

    public void cancel(int id) {
        notification.notificationManager.cancel(id);
    }
}
