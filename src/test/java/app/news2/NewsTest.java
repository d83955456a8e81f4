package app.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.base.remote.VmNews.NewsKH;
import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Issue 10: the news list and the news detail, opened from MainActivity's news entry. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    static String backend;
    MainActivity activity;
    HomeFragment home;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void openNews() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_news).performClick();
        idle();
        home = activity.getNavigator().topFragment();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the list holds count rows and is no longer loading (at most 10 s). */
    void awaitRows(int count) {
        long deadline = System.currentTimeMillis() + 10000;
        while ((home.newsItems.size() != count || home.newsList.refreshing)
                && System.currentTimeMillis() < deadline) {
            idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the rows are laid out
        assertEquals(count, home.newsItems.size());
        assertFalse(home.newsList.refreshing || home.newsList.loadingMore);
    }

    /** Runs the main Looper until the list is no longer loading (at most 10 s). */
    void awaitLoaded() {
        long deadline = System.currentTimeMillis() + 10000;
        while (home.newsList.refreshing && System.currentTimeMillis() < deadline) {
            idle();
            Thread.yield();
        }
    }

    NewsViewHolder row(int position) {
        home.newsList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (NewsViewHolder) home.newsList.findViewHolderForAdapterPosition(position);
    }

    /** Job 1: rows by type with title, time and source; a pull reloads, the end appends a page. */
    @Test
    public void listShowsRowsByTypeRefreshesAndLoadsMore() {
        awaitRows(6);
        for (int i = 0; i < 6; i++) { // the data's types go 1, 2, 3 round
            NewsKH item = home.newsItems.get(i);
            Class<?> expected = item.type == 1 ? MultiImageViewHolderAlt.class
                    : item.type == 3 ? MultiImageViewHolder.class : SingleImageViewHolder.class;
            assertEquals(expected, row(i).getClass());
            assertEquals(item.type == 2, row(i).itemView.findViewById(R.id.news_image2) == null);
            assertEquals(item.title, row(i).newsTitle.getText().toString());
            assertEquals(item.time, row(i).newsTime.getText().toString());
            assertEquals(item.uperName, row(i).newsSource.getText().toString());
        }

        row(0);
        String first = home.newsItems.get(0).title;
        long t = SystemClock.uptimeMillis(); // pull down from the top
        home.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        home.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        home.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        awaitRows(6);
        assertNotEquals(first, home.newsItems.get(0).title);

        String top = home.newsItems.get(0).title;
        home.newsList.scrollBy(0, 100000); // to the end
        awaitRows(12);
        assertEquals(top, home.newsItems.get(0).title);
    }

    /** Job 2: a row opens the detail page with its url; up closes it. */
    @Test
    public void rowOpensDetailAndUpClosesIt() {
        awaitRows(6);
        row(1).itemView.performClick();
        idle();
        NewsDetailFragment detail = activity.getNavigator().topFragment();
        assertEquals(home.newsItems.get(1).url, detail.url);
        assertEquals(detail.url, shadowOf((android.webkit.WebView) detail.webView.getView()).getLastLoadedUrl());

        detail.findView(R.id.xlxl_actionbar_up).performClick();
        idle();
        assertFalse(detail.isAdded());
        assertEquals(home, activity.getNavigator().topFragment());
    }

    /** Job 4: back once asks again; back twice within a second leaves the app. */
    @Test
    public void backTwiceLeaves() {
        HomeFragment.lastBackTime = 0;
        activity.onBackPressed();
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Job 5: a failed load stops both spinners and shows the toast of its code (1001: HTTP error). */
    @Test
    public void failedLoadStopsSpinnersAndShowsToast() {
        awaitRows(6);
        System.setProperty("cvideo.news.url", backend + "api/none/");
        try {
            home.loadNews(false);
            awaitLoaded();
        } finally {
            System.setProperty("cvideo.news.url", backend + "api/news/");
        }
        assertFalse(home.newsList.refreshing || home.newsList.loadingMore);
        assertEquals(6, home.newsItems.size());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** An empty news list on the server answers an empty page: a pull empties the list, with no error. */
    @Test
    public void emptyNewsGivesAnEmptyList() throws Exception {
        awaitRows(6);
        File data = Files.createTempDirectory("news").toFile();
        for (String name : new String[]{"videos", "config", "lucky", "update", "ads"}) {
            Files.copy(new File("stubs/server/data", name + ".json").toPath(), new File(data, name + ".json").toPath());
        }
        Files.write(new File(data, "news.json").toPath(), "[]".getBytes());
        System.setProperty("cvideo.news.url", StubServer.start(0, data.getPath()).url() + "api/news/");
        try {
            home.loadNews(true);
            awaitLoaded();
        } finally {
            System.setProperty("cvideo.news.url", backend + "api/news/");
        }
        assertEquals(0, home.newsItems.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
