/*
 * Drives MainActivity under Robolectric against the backend, taking the navigator's top fragment
 * as the feed and reading its list, layout manager, adapter and items directly. The backend is
 * started once per class, and every test then builds a fresh activity with its own device id and
 * waits until the first row is laid out. Helpers find a row's player, simulate a vertical drag on
 * the list, and scroll to the end so that the next page is requested. The tests follow playback
 * from page to page, ad placement, the player's controller through its states, and messages on the
 * default EventBus.
 */
package app.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.player.minivideo.MiniVideoController;
import com.meltezo.player.minivideo.MiniVideoView;
import com.meltezo.player.noland.NoLandVideoController;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.base.CommonParams;
import app.video.core.config.AdConfig;
import app.video.main.item.FeedViewHolder;
import app.video.main.item.entry.AdItemEntry;
import player.listener.PlayerStateListener;

/** The home page: the recommend feed, its draw ads and its player, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    /**
     * Records every String posted on the EventBus it is registered with, in arrival order; the
     * page-change test registers it on the default bus and must unregister it, because that bus
     * outlives the test.
     */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        /**
         * With no thread mode given, EventBus delivers on the posting thread, so a string posted
         * from the main thread is in the list by the time post() returns.
         */
        @Subscribe
        public void on(String event) {
            posted.add(event);
        }
    }

    /**
     * Owns the activity's lifecycle; built in startHome and destroyed in stop, so no activity
     * survives into the next test.
     */
    ActivityController<MainActivity> controller;
    /**
     * The fragment that MainActivity shows first; the cast in startHome fails with
     * ClassCastException if its navigator puts anything else on top.
     */
    VideoFeedFragment feed;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs before any activity is built, since MainActivity requests its config and first feed
        // page while it starts.
        Backend.start();
    }

    /** A new device (a new user on the backend), videos of 20 s that take 100 ms to prepare. */
    @Before
    public void startHome() throws Exception {
        // The nanoTime suffix gives every test a device id that no earlier test used.
        CommonParams.params.put("deviceId", "feed-" + System.nanoTime());
        // The provider ignores its source, so every page's player receives the same duration and
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));
        // setup() drives the activity through create, start, resume and visible, which attaches
        // the feed fragment.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        feed = (VideoFeedFragment) controller.get().getNavigator().topFragment();
        // Later helpers call findViewByPosition without a null check, so the first page must have
        // arrived and been laid out before any test body runs.
        Backend.waitFor(() -> feed.layoutManager.findViewByPosition(0) != null);
    }

    @After
    public void stop() {
        controller.destroy();
    }

    /**
     * Throws NullPointerException when the row at this position is not laid out, because
     * findViewByPosition returns null for rows that are not attached.
     */
    MiniVideoView player(int position) {
        return feed.layoutManager.findViewByPosition(position).findViewById(R.id.mini_video_detail_player);
    }

    /**
     * Drags 300 px upward over 60 ms of event time, starting at 80% of the list's height; with a
     * 1000 px list the finger goes from y 800 to y 500, then the main looper's clock is advanced 1
     * s so that the snap and the page change finish.
     */
    void swipeUp() {
        View list = feed.recyclerView;
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Five moves, 10 ms apart, each 60 px further up: y goes from-60, from-120, up to from-300
        // at t+50.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from - 60 * i, 0));
        }
        // The release is at the last move's y, so the fling velocity comes only from the moves.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, from - 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Settles on the last page, which asks for the next one. */
    void loadNextPage() throws Exception {
        // The size is read before scrolling, so the wait below ends on any growth past it.
        int size = feed.items.size();
        // Placing the second-to-last row first means that one swipe lands on the last row; with 9
        // items it scrolls to index 7 and the swipe reaches 8.
        feed.recyclerView.scrollToPosition(size - 2);
        // Runs the pending layout pass so that swipeUp starts from the scrolled position.
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp();
        Backend.waitFor(() -> feed.items.size() > size);
    }

    @Test
    public void firstVideoPlaysFullScreenSwipeUpPlaysTheNextAndTheEndLoadsMore() throws Exception {
        // A row as tall as the list is one full-screen page.
        assertEquals(feed.recyclerView.getHeight(), feed.layoutManager.findViewByPosition(0).getHeight());
        Backend.waitFor(() -> player(0).videoView.playState == 3);
        // The player is kept by reference because row 0 may be detached after the swipe, and
        // player(0) would then fail.
        MiniVideoView first = player(0);

        swipeUp();
        Backend.waitFor(() -> player(1).videoView.playState == 3);
        assertEquals(1, feed.layoutManager.findFirstVisibleItemPosition());
        assertEquals(0, first.videoView.playState); // the page left is released
        assertNull(first.videoView.mediaPlayer);

        int size = feed.items.size();
        assertEquals(9, size); // a page of the backend's videos
        List<String> changes = new ArrayList<>();
        // Registered only after the first page, so the assertion below sees just the insert that
        // the next page causes.
        feed.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start + "+" + count);
            }
        });
        loadNextPage();
        // The next page is the same size as the first: 9 becomes 18.
        assertEquals(2 * size, feed.items.size());
        assertEquals("[inserted 9+9]", changes.toString()); // told to the list as new rows
    }

    @Test
    public void everyAdSpaceCountthCardBecomesADrawAd() throws Exception {
        // Two pages give 18 items, enough to hold four ad slots.
        loadNextPage();
        // MainActivity asked at start for the config (adSpaceCount 4) and this device's access key
        assertEquals(4, AdConfig.get().adSpaceCount);
        assertTrue(AdSDK.instance().getAccessKey().startsWith("a_"));
        // Ad slots may be filled after the videos arrive, so the test waits for index 15, the last
        // one among 18 items where (i + 1) % 4 == 0.
        Backend.waitFor(() -> feed.items.get(15) instanceof AdItemEntry);
        for (int i = 0; i < feed.items.size(); i++) {
            // With adSpaceCount 4 the ads sit at indexes 3, 7, 11 and 15 and nowhere else; the
            // message names the card that differs.
            assertEquals("card " + i, (i + 1) % 4 == 0, feed.items.get(i) instanceof AdItemEntry);
        }

        // Index 3 is the first ad slot; the idle below lays it out so that its holder exists.
        feed.recyclerView.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        FeedViewHolder ad = (FeedViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.GONE, ad.player.getVisibility());
        // The ad's express view is expected to be the first child of the holder's ad container, in
        // place of the hidden player.
        assertEquals(((AdItemEntry) feed.items.get(3)).ad.ad.getExpressAdView(), ad.adContainer.getChildAt(0));
    }

    @Test
    public void playerShowsCoverLoadingProgressAndReplayAndTheHostPausesAndReleasesIt() throws Exception {
        MiniVideoView view = player(0);
        MiniVideoController controls = view.getVideoController();
        assertEquals(View.VISIBLE, controls.getThumb().getVisibility()); // the cover, before playing
        final List<String> seen = new ArrayList<>();
        // Set before the wait, so the states are caught from the first one; each entry also notes
        // whether the loading indicator is visible at that moment.
        view.setVideoListener(new PlayerStateListener() {
            public void onPlayerStateChanged(int screenState) {
            }

            public void onPlayStateChanged(int state) {
                seen.add(state + (controls.loading.getVisibility() == View.VISIBLE ? " loading" : ""));
            }
        });
        Backend.waitFor(() -> view.videoView.playState == 3);
        assertEquals("[1 loading, 2 loading, 3]", seen.toString());
        // Once state 3 is reached, the cover that showed before playing is hidden.
        assertEquals(View.GONE, controls.getThumb().getVisibility());

        // Five seconds of looper time let the progress updates run several times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, controls.bottomProgress.getVisibility());
        assertTrue(controls.bottomProgress.getProgress() >= 200); // shown once a second: 4 s or more of 20 s
        FeedViewHolder page = (FeedViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(0);
        // The holder's own progress is checked against the same moment: 4 s of 20 s is 20 in
        // hundredths.
        assertTrue(page.progress >= 20);

        // another page over the feed: the feed is hidden (pause), the new page shown (release)
        ViewGroup tabs = controller.get().findViewById(R.id.main_tabs);
        // Tab 0 puts another page over the feed; the pause and the release it causes append states
        // 4 and 0 to the list.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1 loading, 2 loading, 3, 4, 0]", seen.toString());
        assertNull(view.videoView.mediaPlayer);
        // After the release, the cover is shown again.
        assertEquals(View.VISIBLE, controls.getThumb().getVisibility());

        // the portrait controller the same way: a tap plays, the end shows the replay button
        NoLandVideoController noLand = new NoLandVideoController(controller.get());
        // Swaps the controller on the same player, so the portrait controls are tested on the
        // released player.
        view.videoView.setVideoController(noLand);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and place form a tap.
        noLand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        noLand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, noLand.loading.getVisibility());
        Backend.waitFor(() -> view.videoView.playState == 3);
        assertEquals(View.GONE, noLand.loading.getVisibility());
        // Twenty-one seconds is past the 20 s duration, so playback reaches its end and the player
        // reports state 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(5, view.videoView.playState);
        assertEquals(View.VISIBLE, noLand.replayLayout.getVisibility());
    }

    @Test
    public void pageChangePostsTheUploaderAndFinishActivityClosesTheActivity() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Backend.waitFor(() -> player(0).videoView.playState == 3);
            // Hiding the page pauses its player, which then reports state 4.
            feed.onPageHidden();
            assertEquals(4, player(0).videoView.playState);
            feed.resumePlayback(); // the first resume plays the first page on
            Backend.waitFor(() -> player(0).videoView.playState == 3);
            // Moving to page 1 makes the feed post that page's uploader on the default bus.
            swipeUp();
            // The expected message is "upaderid#" followed by item 1's uploader id; the failure
            // message prints everything posted.
            assertTrue(events.posted.toString(), events.posted.contains("upaderid#" + feed.items.get(1).getUploaderId()));

            // Posting this string makes the activity finish itself, and isFinishing reports that
            // at once.
            EventBus.getDefault().post("finishActivity");
            assertTrue(controller.get().isFinishing());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
