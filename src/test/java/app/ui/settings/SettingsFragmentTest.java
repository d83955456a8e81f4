/*
 * Exercises the settings page, the about page and BrowserActivity under Robolectric, entered from
 * MainActivity's settings tab, against the backend Backend.start() launches once. The helpers open
 * the page and click views, running the main looper after each step. Other helpers poll with a 10
 * s wall-clock limit for work that finishes off the main thread, find the alert fragment on
 * screen, and build a BrowserActivity from the intent the activity last started. The tests check
 * toasts, the clipboard, files on disk, started intents, EventBus posts and session state. Where a
 * test lowers AppConstants.CLIENT_VER, it puts the value back in a finally block, because other
 * checks compare against it.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.application.Session;
import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.controller.browser.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.common.CacheManager;
import app.constants.AppConstants;
import app.notification.OverlayFragment;
import app.util.AppUtils2;

/** Issue 8 jobs 2-4: settings, about and the web page, from MainActivity's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    MainActivity activity;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void start() {
        // A new activity per test, so pages and dialogs from one test never reach another.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    SettingsFragment open() {
        activity.findViewById(R.id.main_tab_settings).performClick();
        // Running the looper lets the tab's fragment transaction finish, so the settings page is
        // on top when the cast happens.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getNavigator().topFragment();
    }

    void click(SettingsFragment page, int id) {
        page.findView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // The loop stops at the deadline without failing; the assertion after it checks the
        // condition once more, so a condition that turns true on the last round still passes.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("not within 10 s", done.call());
    }

    OverlayFragment.AlertFragment dialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only an alert whose view has been created counts; when no such alert exists the
            // method returns null, which idleUntil uses as "not yet".
            if (f instanceof OverlayFragment.AlertFragment && f.getView() != null) {
                return (OverlayFragment.AlertFragment) f;
            }
        }
        return null;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The page the last started activity would show. */
    BrowserActivity browser() {
        // getNextStartedActivity takes the intent out of the queue, so a second call would return
        // the intent started after it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Building the activity with that intent lets it read its url and title extras during
        // setup.
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    @Test
    public void rowsCopyClearCheckAndOpenTheirPages() throws Exception {
        SettingsFragment settings = open();
        assertEquals("官方QQ群:123456789", text(settings.findView(R.id.qq_group)));
        // With no token in the session the logout row is hidden.
        assertEquals(View.GONE, settings.findView(R.id.settings_logout).getVisibility()); // no token

        click(settings, R.id.setting_contact_us);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row puts the bare group number on the clipboard and shows a toast.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ群号码已复制", ShadowToast.getTextOfLatestToast());

        // One file goes into a folder under external storage and one into the web cache, so
        // clearing can be checked on both places.
        File cached = new File(Environment.getExternalStorageDirectory(), "cvideo/cache/a/b.txt");
        File web = new File(CacheManager.getInstance().webCache, "page.html");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile() && web.getParentFile().mkdirs() && web.createNewFile());
        click(settings, R.id.setting_clear_cache);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The web cache file is gone as soon as the click returns, but its folder is kept.
        assertFalse(web.exists());
        assertTrue(web.getParentFile().isDirectory());
        idleUntil(() -> !cached.getParentFile().exists()); // the external folder is cleared on the pool

        click(settings, R.id.setting_check_update); // the backend has 1.0.5.2, as the app
        idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With a client version below the backend's, the update check shows a dialog instead of a
        // toast.
        AppConstants.CLIENT_VER = "1.0.4.9";
        try {
            click(settings, R.id.setting_check_update);
            // The dialog appears only after the backend replies, so the test polls; the finally
            // puts the version back even if it never appears.
            idleUntil(() -> dialog() != null);
        } finally {
            AppConstants.CLIENT_VER = "1.0.5.2";
        }
        OverlayFragment.AlertFragment dialog = dialog();
        assertEquals("修复已知问题", text(dialog.contentView.findViewById(R.id.base_alert_message)));
        ((android.view.ViewGroup) dialog.contentView.findViewById(R.id.base_alert_actions_parent)).getChildAt(0).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(AppUtils2.buildApiUrl("download/sample.txt"), download.getDataString());

        click(settings, R.id.be_uploader);
        // The uploader row opens BrowserActivity with the url and title passed as extras.
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(AppUtils2.buildApiUrl("apply.html"), apply.getStringExtra("url"));
        assertEquals("申请视频博主", apply.getStringExtra("title"));
    }

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void logoutShownWithATokenClearsTheSessionAndRestarts() {
        // The token and access key are saved before the page opens, so the logout row shows.
        App.session.setToken("t1").setAccessKey("a_1_x").apply();
        SettingsFragment settings = open();
        assertEquals(View.VISIBLE, settings.findView(R.id.settings_logout).getVisibility());
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The subscriber is registered only around the click and always removed, so it cannot
        // receive events from other tests.
        try {
            click(settings, R.id.settings_logout);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertNull(App.session.getToken());
        // A new Session that reads from storage finds no access key either, so the clearing was
        // saved and not only held in memory.
        assertNull(new Session(activity).getAccessKey()); // nothing left to load either
        // Logout posts exactly one event, the request to finish activities.
        assertEquals("[finishActivity]", events.got.toString());
        // It then starts MainActivity again and finishes the current one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheActivity() {
        open();
        // From the settings tab, back finishes the activity rather than going to another tab.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndCompanyAndOpensTheDocuments() {
        click(open(), R.id.about);
        AboutFragment about = (AboutFragment) activity.getNavigator().topFragment();
        assertEquals("版本号: 1.0.5.2", text(about.findView(R.id.version)));
        assertEquals("示例软件工作室", text(about.findView(R.id.company)));

        about.findView(R.id.about_privacy).performClick();
        // The privacy row passes the address in the url extra of the started intent.
        assertEquals(AppUtils2.buildApiUrl("privacy.html"), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        about.findView(R.id.about_agreenment).performClick();
        // The agreement row is opened for real in a BrowserActivity, so its title bar and WebView
        // can be checked.
        BrowserActivity page = browser();
        assertEquals("服务协议", text(page.findViewById(R.id.base_actionbar_title)));
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        ShadowWebView web = shadowOf((android.webkit.WebView) page.webView.getView());
        assertEquals(AppUtils2.buildApiUrl("agreement.html"), web.getLastLoadedUrl());
        // The up button finishes the browser page.
        page.findViewById(R.id.base_actionbar_up).performClick();
        assertTrue(page.isFinishing());
    }
}
