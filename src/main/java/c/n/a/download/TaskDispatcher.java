/*
 * Forwards download events to the delegate, casting it to DownloadHttpClient on each call, so a
 * delegate of another type makes that call throw ClassCastException. While delegate is null,
 * nothing happens. For silent tasks, progress and finish events cancel the notification whose id
 * equals the task id instead. All methods lock the dispatcher, and Holder.INSTANCE gives a shared
 * instance.
 */
package c.n.a.download;

import android.app.NotificationManager;
import android.content.Context;

import ad.helper.AdSdkProvider;
import app.ad.sdk.download.notification.impl.DownloadHttpClient;

public class TaskDispatcher {
    public TaskDelegate delegate;

    public static final class Holder {
        public static final TaskDispatcher INSTANCE = new TaskDispatcher();
    }

    /**
     * Cancels nothing while delegate is null or no context is available, even for a silent task.
     */
    public synchronized void cancelNotification(int notificationId) {
        if (delegate != null) {
            Context context = AdSdkProvider.getContext();
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            }
        }
    }

    public void dispatchStart(DownloadTask task) {
        synchronized (this) {
            if (delegate != null) {
                ((DownloadHttpClient) delegate).dispatchStart(task);
            }
        }
    }

    public void dispatchProgress(DownloadTask task, boolean show) {
        synchronized (this) {
            if (task.isSilent()) {
                // Java monitors are reentrant, so this nested synchronized call reuses the lock
                // already held.
                cancelNotification(task.getId());
            } else {
                if (delegate != null) {
                    ((DownloadHttpClient) delegate).dispatchProgress(task, show);
                }
            }
        }
    }

    public void dispatchFinish(DownloadTask task) {
        synchronized (this) {
            if (task.isSilent()) {
                cancelNotification(task.getId());
            } else {
                if (delegate != null) {
                    ((DownloadHttpClient) delegate).dispatchFinish(task);
                }
            }
        }
    }
}
