package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.view.DrawableTextView;
import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.helper.DownLoadManager;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.controller.browser.BrowserActivity;
import com.raltaro.cvideo.view.RoundProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.notification.OverlayFragment;
import app.reward.RewardNotification;
import app.reward.RewardView;
import app.util.AppUtils2;

/** Issue 11: the reward task page in BrowserActivity, from MainActivity's task entry. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTaskFragmentTest {

    MainActivity main;
    ActivityController<BrowserActivity> controller;
    BrowserTaskFragment page;
    android.webkit.WebView platform;
    ShadowWebView web;
    final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(String event) {
        if (!event.startsWith("upaderid#")) { // the home feed's page changes
            events.add(event);
        }
    }

    /** Opens the page that the last started activity shows. */
    void open() {
        controller = Robolectric.buildActivity(BrowserActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(0);
        page = controller.get().getNavigator().topFragment();
        platform = (android.webkit.WebView) page.webView.getView();
        web = shadowOf(platform);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            idle(0);
            Thread.sleep(5);
        }
        assertTrue("not within 10 s", done.call());
    }

    /** The page opens url (a link in it, or the page's own reload) and finishes loading it. */
    void load(String path) {
        platform.loadUrl(AppUtils2.buildApiUrl(path));
        web.getWebViewClient().onPageFinished(platform, platform.getUrl());
    }

    /** A tapped link, as the platform web view hands it over on API 24 and later. */
    boolean tap(String url) {
        return web.getWebViewClient().shouldOverrideUrlLoading(platform, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    String text(int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    OverlayFragment dialog() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OverlayFragment && f.getView() != null) {
                return (OverlayFragment) f;
            }
        }
        return null;
    }

    void click(OverlayFragment dialog, int id) {
        dialog.contentView.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Job 1: pages opened after the first 3 s, 1 s apart and not seen before count; mode "3" counts
     * down only while the reader scrolls; both done, one finish request and "updatevm" on
     * EventBus.getDefault() (issue 3 job 5).
     */
    @Test
    public void readTaskCountsNewPagesAndTimeReadAndFinishesOnce() throws Exception {
        main.findViewById(R.id.main_tab_task).performClick();
        open();
        assertEquals(AppUtils2.buildApiUrl("task.html"), web.getLastLoadedUrl());
        load("task.html");
        load("news.html"); // within the first 3 s
        String hint = text(R.id.seekBarInfo);
        assertTrue(hint, hint.matches("还需阅读 (30|29)秒并打开2个内容即可获得奖励"));
        assertEquals("0/2", text(R.id.seekBarCounter));

        idle(5); // no scrolling: the countdown stands
        assertEquals(hint, text(R.id.seekBarInfo));
        load("agreement.html");
        load("privacy.html"); // less than 1 s later
        load("agreement.html"); // seen before
        assertEquals("1/2", text(R.id.seekBarCounter));
        Thread.sleep(1100);
        load("privacy.html");
        assertEquals("2/2", text(R.id.seekBarCounter));

        platform.scrollTo(0, 40);
        platform.scrollTo(0, 80);
        idle(10);
        assertTrue(text(R.id.seekBarInfo).matches("还需阅读 (20|19)秒并打开2个内容即可获得奖励"));
        idle(21);
        assertEquals("恭喜，已完成任务！", text(R.id.seekBarInfo));
        assertEquals(View.GONE, page.findView(R.id.seekBarCounter).getVisibility());
        until(() -> !events.isEmpty());
        Thread.sleep(300);
        idle(0);
        assertEquals("[updatevm]", events.toString()); // the end of the countdown completes twice, one request

        platform.loadUrl(AppUtils2.buildApiUrl("news.html")); // the page on show
        assertTrue(tap("weixin://dl/business")); // another app's scheme opens outside
        assertEquals("weixin://dl/business", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        platform.loadUrl("about:blank"); // on a page that is not http, the tapped link still decides
        assertTrue(tap("weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    /** A page that is no read task, in mode "3" and of task type 7: scrolling counts nothing, and it closes. */
    @Test
    public void aPageWithoutReadTaskScrollsAndTaskType7Closes() {
        Bundle task = new Bundle();
        task.putString("taskCode", "5_8");
        task.putString("mode", "3");
        task.putInt("taskType", 7);
        task.putInt("autoFinishDelay", 10);
        BrowserActivity.startTask(main, AppUtils2.buildApiUrl("news.html"), task);
        open();
        platform.scrollTo(0, 40);
        platform.scrollTo(0, 80);
        assertEquals(80, page.maxScrollY);
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    /** Jobs 3 and 5: back goes through the history, then asks; giving up closes the page and stops the task. */
    @Test
    public void backAsksWhileUnfinishedAndGivingUpCloses() {
        main.findViewById(R.id.main_tab_task).performClick();
        open();
        web.pushEntryToHistory(AppUtils2.buildApiUrl("task.html"));
        web.pushEntryToHistory(AppUtils2.buildApiUrl("news.html"));
        controller.get().onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertNull(dialog());

        controller.get().onBackPressed();
        idle(0);
        OverlayFragment dialog = dialog();
        assertEquals("再坚持一下", ((TextView) dialog.contentView.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("即可获得100金币", ((TextView) dialog.contentView.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("继续阅读", ((TextView) dialog.contentView.findViewById(R.id.dialog_positive)).getText().toString());
        click(dialog, R.id.dialog_positive);
        assertNull(dialog());
        assertFalse(controller.get().isFinishing());

        controller.get().onBackPressed();
        idle(0);
        dialog = dialog();
        assertEquals("残忍放弃", ((TextView) dialog.contentView.findViewById(R.id.dialog_negative)).getText().toString());
        click(dialog, R.id.dialog_negative);
        assertTrue(controller.get().isFinishing());
        assertTrue(web.wasDestroyCalled());
        assertTrue(page.readProgress.paused);
        controller.pause().stop().destroy();
        assertEquals("任务未完成，继续阅读即可完成任务哦", ShadowToast.getTextOfLatestToast());
        idle(60);
        assertEquals(1, ShadowToast.shownToastCount()); // the task's timer and reminders are stopped
    }

    /**
     * Jobs 2, 3 and 4 on a browse task with delayed reward in mode "2": the tip, the back toast, a
     * link starts the timer and the finish request follows; other schemes are blocked; an APK
     * download starts.
     */
    @Test
    public void browseTaskPaysAfterTheFirstLinkAndItsDelay() throws Exception {
        Bundle task = new Bundle();
        task.putString("taskCode", "5_8");
        task.putString("mode", "2");
        task.putString("rewardCoinsText", "30");
        task.putInt("autoFinishDelay", 10);
        task.putBoolean("delayedReward", true);
        task.putInt("tipDelaySeconds", 4);
        BrowserActivity.startTask(main, AppUtils2.buildApiUrl("news.html"), task);
        open();
        idle(5);
        assertEquals("点击您喜欢的内容继续阅读6秒即可获得奖励", ShadowToast.getTextOfLatestToast());
        controller.get().onBackPressed();
        assertEquals("点击您喜欢的内容继续阅读就可以获得30金币", ShadowToast.getTextOfLatestToast());
        idle(20);
        assertFalse(page.taskFinished); // no link tapped yet: no finish request

        assertFalse(tap(AppUtils2.buildApiUrl("agreement.html"))); // loads in the page
        assertTrue(tap("tel:10086")); // blocked in mode "2"
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        idle(10);
        until(() -> !events.isEmpty());
        assertEquals("[updatevm]", events.toString());

        String apk = AppUtils2.buildApiUrl("download/task.apk");
        web.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(DownLoadManager.getInstance().isDownload(apk));
        until(() -> !DownLoadManager.getInstance().isDownload(apk)); // no such file here: it fails
    }

    /** Job 6: nothing in the app shows them yet; given values, they show them. */
    @Test
    public void rewardWidgetAndResidentNotificationShowWhatTheyAreGiven() {
        main.findViewById(R.id.main_tab_task).performClick();
        open();
        RewardView reward = new RewardView(page);
        reward.container = page.bodyLayout;
        reward.progressBar = new RoundProgressBar(main);
        reward.progressText = new DrawableTextView(main);
        reward.gainText = new TextView(main);
        page.bodyLayout.addView(reward.gainText); // its hiding is posted on the window
        reward.countText = new TextView(main);
        reward.icon = new ImageView(main);
        reward.setProgress(40);
        reward.showCount(2, 5);
        reward.showGain(30, true);
        assertEquals("2 / 5", reward.progressText.getText().toString());
        assertEquals("+30", reward.gainText.getText().toString());
        idle(2);
        assertEquals(View.INVISIBLE, reward.gainText.getVisibility());
        assertEquals(40, reward.progressBar.getProgress());
        reward.showGain(10, false); // no more reward: the ring empties
        idle(2);
        assertEquals(0, reward.progressBar.getProgress());

        RewardNotification resident = RewardNotification.factory.create(null);
        resident.context = main;
        resident.notificationId = 9;
        resident.update(120, "看视频领金币", true);
        Notification posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View big = posted.bigContentView.apply(main, null);
        assertEquals("120金币", ((TextView) big.findViewById(R.id.goldNum)).getText().toString());
        assertEquals("看视频领金币", ((TextView) big.findViewById(R.id.copy)).getText().toString());
        assertEquals("去领钱", ((TextView) big.findViewById(R.id.gotoReceiveGold)).getText().toString());
    }
}
