/*
 * Maintains a persistent reward notification whose custom small and large layouts show a gold
 * amount, copy text and a button state. update() fills both RemoteViews through updateViews() and
 * then posts them on the "resident_notification_id" channel through NotificationHelper with
 * show(true), so the notification is ongoing and cannot be cleared. Because notificationId stays
 * the same, each post replaces the last one. The caller must set context, notificationId and
 * pendingIntent before calling update(). factory ignores its Bundle and returns a blank instance.
 */
package app.reward;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.widget.RemoteViews;

import app.callback.BundleFactory;
import app.notification2.NotificationHelper;
import app.util2.SpannableBuilder;

import com.gaoyuan.cvideo.R;
import com.tencent.bugly.crashreport.CrashReport;

public class RewardNotification {

    public static BundleFactory<RewardNotification> factory = new BundleFactory<RewardNotification>() {
        @Override
        public RewardNotification create(Bundle args) {
            return new RewardNotification();
        }
    };
    public RemoteViews smallView;
    public RemoteViews bigView;

    public PendingIntent pendingIntent;
    public Context context;
    public int notificationId;

    /**
     * The reward flag from the last update() call.
     */
    public boolean showing;


    public final void postNotification(Context context, String channelId, int notificationId) {
        NotificationHelper helper = NotificationHelper.create(context, channelId, notificationId);

        // The helper's builder is set here directly, not through setContent(), so the notification
        // carries no title or text, only the custom views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.createChannel(helper.channelId);
            helper.builder = new NotificationCompat
                    .Builder(helper.context, helper.channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent);
        } else {
            // Before O there is no channel to silence it, so a zero vibration pattern and a null
            // sound keep the repost quiet.
            helper.builder = new NotificationCompat
                    .Builder(helper.context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setContentIntent(pendingIntent);
        }
        // A view that updateViews() never created is left out rather than passed to the builder as
        // null.
        if (bigView != null) {

            helper.builder.setCustomBigContentView(bigView);
        }
        if (smallView != null) {

            helper.builder.setCustomContentView(smallView);
        }

        helper.show(true);
    }


    public final void updateViews(int rewardAmount, String copywriting, boolean reward) {
        try {

            // RemoteViews inflates its layout from the package named here, so this string must be
            // the package that holds these layouts.
            smallView = new RemoteViews("com.gaoyuan.cvideo",
                    R.layout.__small_notification);
            bigView = new RemoteViews("com.gaoyuan.cvideo",
                    R.layout.__big_notification);

            // Example: 120 gives "120金币", length 5. The span covers indices 3 to 5, the
            // two-character unit, which is set to size 16.
            String text = rewardAmount + "金币";
            SpannableString ss = SpannableBuilder.create(text)
                    .setAbsoluteSize(16, text.length() - 2, text.length()).text;
            bigView.setTextViewText(R.id.goldNum, ss);

            smallView.setTextViewText(R.id.copy, copywriting);
            bigView.setTextViewText(R.id.copy, copywriting);

            // The button's text and background show whether the reward can be claimed now or is
            // still pending.
            if (reward) {
                smallView.setTextViewText(R.id.gotoReceiveGold, "去领钱");
                bigView.setTextViewText(R.id.gotoReceiveGold, "去领钱");

                smallView.setInt(R.id.gotoReceiveGold, "setBackgroundResource", R.drawable.shape_radius_primarycolor);
                bigView.setInt(R.id.gotoReceiveGold, "setBackgroundResource", R.drawable.shape_radius_primarycolor);
            } else {
                smallView.setTextViewText(R.id.gotoReceiveGold, "待领取");
                bigView.setTextViewText(R.id.gotoReceiveGold, "待领取");

                smallView.setInt(R.id.gotoReceiveGold, "setBackgroundResource", R.drawable.shape_radius_gradient);
                bigView.setInt(R.id.gotoReceiveGold, "setBackgroundResource", R.drawable.shape_radius_gradient);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Synchronized so that concurrent calls cannot interleave one call's view rebuild with another
     * call's post.
     */
    public synchronized void update(int rewardAmount, String copywriting, boolean reward) {
        showing = reward;
        updateViews(rewardAmount, copywriting, reward);
        postNotification(context, "resident_notification_id", notificationId);
    }
}
