/*
 * Posts two notifications through the app's helpers and reads them back by id from Robolectric's
 * shadow NotificationManager. The resident one is built by NotificationHelper and shown with true.
 * The download one is built by DownloadNotification from a custom layout and a content intent. For
 * each, the test also requires its channel to exist on the manager, so posting is expected to
 * create the channel.
 */
package app.notification2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notification.DownloadNotification;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NotificationHelper posts on its channel; DownloadNotification shows its view and opens its intent. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationsArePostedOnTheirChannels() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(app, MainActivity.class);

        PendingIntent tap = PendingIntent.getActivity(app, 1, open, 0);
        // The channel id and notification id 7 go in; 7 is the id the shadow manager is then
        // queried by.
        NotificationHelper.create(app, "resident_notification_id", 7).setContent("今日金币", "点击领取", tap).show(true);
        Notification resident = shadowOf(manager).getNotification(7);
        assertEquals("resident_notification_id", resident.getChannelId());
        assertEquals("今日金币", shadowOf(resident).getContentTitle().toString());
        // show(true) must set both FLAG_ONGOING_EVENT and FLAG_NO_CLEAR; masking flags with their
        // union and comparing to the union checks both bits at once.
        int ongoing = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        assertEquals(ongoing, resident.flags & ongoing);
        assertNotNull(manager.getNotificationChannel("resident_notification_id"));

        new DownloadNotification(R.layout.base_overlay, open).showNotification(9);
        Notification download = shadowOf(manager).getNotification(9);
        assertEquals("txw_download", download.getChannelId());
        assertNotNull(download.getSmallIcon()); // else the system refuses it
        assertNotNull(manager.getNotificationChannel("txw_download"));
        assertEquals(R.layout.base_overlay, download.contentView.getLayoutId());
        // filterEquals compares action, data, type, class, package and categories but not extras,
        // so the saved intent only has to match the opening intent on those.
        assertTrue(open.filterEquals(shadowOf(download.contentIntent).getSavedIntent()));
    }
}
