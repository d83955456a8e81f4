/*
 * Drives the scratch-card page through MainActivity under Robolectric, against the backend that
 * Backend.start() launches once for the class. Each test first gives itself a fresh deviceId so
 * the backend treats it as a new user. It then opens the lucky tab with openCard and swipes the
 * card with scratch. Timed UI steps are reached with idleFor, which advances the main looper's
 * clock by a fixed amount. Conditions that depend on backend replies are reached with waitFor,
 * which polls against a real 10-second limit. Results are checked on views, on LuckyFragment
 * fields and on the gold total the server reports through serverGold.
 */
package app.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;
import com.raltaro.cvideo.model.VmLuckyIndex;
import com.raltaro.cvideo.remote.model.VmConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.base.CommonParams;
import app.rx.MathUtils;
import app.video.api.ServiceRegistry;
import app.video.core.config.AdConfig;
import app.video.core.model.LuckyItem;
import net.garrobex.RequestParams;

/** The scratch card, its dialogs and the ad video page, from MainActivity's entry, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LuckyFragmentTest {

    /**
     * Rebuilt in start() before every test, so no dialog or fragment carries over between tests.
     */
    MainActivity activity;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test; openCard, the reward calls and serverGold all need the
        // backend to be up.
        Backend.start();
    }

    @Before
    public void start() {
        // a new user (the stand-in knows users by device) starts at the first outcome of lucky.json
        CommonParams.build().put("deviceId", "lucky-" + System.nanoTime());
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before a test clicks them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.call()) {
            // Fails the test once 10 s of wall-clock time pass without the condition holding.
            assertTrue("not within 10 s", System.currentTimeMillis() < deadline);
            // Each round runs every task queued on the main looper, then sleeps 5 ms so work on
            // other threads can post its results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs every delayed task that falls due
        // within the span; for example, idleFor(3000) is what brings up the guide hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Object top() {
        return activity.getNavigator().topFragment();
    }

    LuckyFragment openCard() throws Exception {
        activity.findViewById(R.id.main_tab_lucky).performClick();
        // Waits both for the page to be on top and for all 9 cells to be loaded from the backend;
        // the extra 20 ms lets short posted steps run before the page is returned.
        waitFor(() -> top() instanceof LuckyFragment && ((LuckyFragment) top()).items.size() == 9);
        idleFor(20);
        return (LuckyFragment) top();
    }

    /**
     * Counts the cells of one type; in these tests type 2 is the cell holding the amount (see
     * findGold) and type 1 a card icon.
     */
    static int count(LuckyFragment page, int type) {
        int n = 0;
        for (LuckyItem item : page.items) {
            n += item.type == type ? 1 : 0;
        }
        return n;
    }

    /** Wipes rows from..to-1 of the view's 10 rows, left to right. */
    static void scratch(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        for (int row = from; row < to; row++) {
            // Each row is swiped along its vertical centre; on a view 1000 px high, row 0 is at y
            // 50 and row 5 at y 550.
            float y = view.getHeight() * (row + 0.5f) / 10;
            // Down at the left edge, move to the right edge, then up, so one call wipes a
            // full-width band; every event shares the timestamp t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    String text(int id) {
        // Searches the whole activity, so views inside the reward and alert dialogs are found as
        // well.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int serverGold() {
        // Asks the scratchCard index endpoint directly and blocks on Backend.await, so the gold is
        // the server's total and not what the page shows.
        ServiceRegistry.ApiService service = net.garrobex.ServiceRegistry.Singleton.instance.getService(ServiceRegistry.ApiService.class);
        return ((VmLuckyIndex) Backend.await(MathUtils.extractData(service.index("shua-video/scratchCard/index",
                CommonParams.build(), RequestParams.createDefault().params)))).gold;
    }

    /** Job 1 (a losing card worth 30 with the extra offer) and job 4 (the extra reward after the ad page). */
    @Test
    public void scratchingTheCardAwardsItsGoldAndTheAdVideoGrantsTheExtra() throws Exception {
        LuckyFragment page = openCard();
        // A new device starts with a total of 0.
        assertEquals("0", text(R.id.total_gold));
        assertEquals("最高1000金币", text(R.id.max_gold));
        // a loss below 50: one amount cell, one card icon, seven gray ones
        assertEquals(1, count(page, 2));
        assertEquals(1, count(page, 1));
        // Finds the amount cell's position among the items, then takes its on-screen view from the
        // recycler's layout manager to read its text.
        TextView goldCell = (TextView) page.recycler.getLayoutManager().findViewByPosition(page.items.indexOf(findGold(page)));
        assertEquals("30", goldCell.getText().toString());

        assertFalse(page.guideHand.isShown());
        // The guide hand appears only after 3 s without scratching.
        idleFor(3000);
        assertTrue(page.guideHand.isShown());

        // Rows 0 to 4 are 5 of 10 rows, which is 50%; the card does not open and the hand stays.
        scratch(page.scratchView, 0, 5); // 50%: nothing yet
        idleFor(600);
        assertTrue(page.guideHand.isShown());
        assertFalse(page.awarding);
        // One more row makes 60%; the hand is hidden at once, while the award starts only after
        // the 600 ms idle below.
        scratch(page.scratchView, 5, 6); // 60%: the card opens
        assertFalse(page.guideHand.isShown());
        idleFor(600);
        assertTrue(page.awarding);
        // The reward dialog arrives after a backend reply, so this polls instead of idling a fixed
        // time.
        waitFor(() -> activity.findViewById(R.id.reward_video) != null);
        assertEquals("30", text(R.id.total_gold));
        assertEquals(Integer.valueOf(30), page.result);
        assertEquals("+30金币", text(R.id.reward_gold));

        // the extra reward: the ad page counts down as the server's config says (ttdrawCountDown 5)
        VmConfig config = new VmConfig();
        config.ttdrawCountDown = 5;
        AdConfig.set(config);
        activity.findViewById(R.id.reward_video).performClick();
        waitFor(() -> top() instanceof AdVideoFragment);
        idleFor(20);
        AdVideoFragment ad = (AdVideoFragment) top();
        assertEquals(1, ad.container.getChildCount());
        // Opening the ad page closes the reward dialog.
        assertNull(activity.findViewById(R.id.reward_video));
        // After 1 s the countdown is still running, so the future-close view shows and the close
        // hint does not.
        idleFor(1000);
        assertTrue(ad.futureClose.isShown());
        assertFalse(ad.closeHint.isShown());
        // After 5.5 s in all, the 5-second countdown has ended and the close hint replaces the
        // future-close view.
        idleFor(4500);
        assertFalse(ad.futureClose.isShown());
        assertTrue(ad.closeHint.isShown());

        ad.closeHint.performClick();
        waitFor(() -> activity.findViewById(R.id.reward_gold) != null);
        assertEquals(page, top());
        assertEquals("+30金币", text(R.id.reward_gold));
        // 30 from the card plus the extra 30 from the ad gives 60 on the server.
        assertEquals(60, serverGold());
    }

    static LuckyItem findGold(LuckyFragment page) {
        for (LuckyItem item : page.items) {
            if (item.type == 2) {
                return item;
            }
        }
        return null;
    }

    /** Job 1's winning card and job 2: help shows the rule alert; back and the back button leave. */
    @Test
    public void aWinShowsThreeMatchingIconsAndBackLeaves() throws Exception {
        // Uses the first outcome, then checks that the alert and both back paths work before the
        // second card is opened.
        LuckyFragment first = openCard();
        activity.findViewById(R.id.help).performClick();
        idleFor(20);
        assertEquals("刮中3个相同图案即可中奖", text(R.id.alert_message));
        activity.findViewById(R.id.alert_button).performClick();
        idleFor(20);
        assertNull(activity.findViewById(R.id.alert_message));
        activity.onBackPressed();
        idleFor(20);
        // Back removes the page from the navigator, so the next openCard loads a new card.
        assertFalse(first.isAdded());

        // the second outcome of lucky.json is lucky: three cells of the card's icon, no amount
        LuckyFragment second = openCard();
        assertEquals(3, count(second, 1));
        assertEquals(0, count(second, 2));
        // Collects the distinct images among the icon cells; exactly one distinct image means all
        // three icons match.
        List<String> icons = new ArrayList<>();
        for (LuckyItem item : second.items) {
            if (item.type == 1 && !icons.contains(item.image)) {
                icons.add(item.image);
            }
        }
        assertEquals(1, icons.size());
        // The page's own back button also removes it and leaves the video feed on top.
        second.backButton.performClick();
        idleFor(20);
        assertFalse(second.isAdded());
        assertTrue(top() instanceof app.video.feed.VideoFeedFragment); // the home page again
    }

    /** Job 3, the TT branch: with ttdrawCountDown 0 the extra plays a TT draw ad; back is swallowed, a silent 15 s, then the close gives the extra. */
    @Test
    public void withNoCountdownTheExtraPlaysATtDrawAdThatClosesAfter15s() throws Exception {
        LuckyFragment page = openCard();
        // Rows 0 to 5 are wiped in one go, which is 60% and opens the card at once.
        scratch(page.scratchView, 0, 6);
        waitFor(() -> activity.findViewById(R.id.reward_video) != null);
        // Replacing the config from the first test with a fresh VmConfig is what sends the extra
        // down the TT draw ad branch.
        AdConfig.set(new VmConfig());
        activity.findViewById(R.id.reward_video).performClick();
        waitFor(() -> top() instanceof AdVideoFragment);
        idleFor(20);
        AdVideoFragment ad = (AdVideoFragment) top();
        assertTrue(ad.adData instanceof CAdVideoTTDrawTemplate);
        assertEquals(1, ad.container.getChildCount());

        // Back is pressed while the ad plays; the page must stay added for the whole 15 s.
        activity.onBackPressed();
        // At 14 s the close button is still hidden.
        idleFor(14000);
        assertTrue(ad.isAdded());
        assertFalse(ad.mClose.isShown());
        // One more second, 15 s in all, shows the close button.
        idleFor(1000);
        assertTrue(ad.mClose.isShown());
        ad.mClose.performClick();
        waitFor(() -> activity.findViewById(R.id.reward_gold) != null);
        assertEquals(page, top());
        // The close gives the extra, so the server total is again 30 + 30 = 60.
        assertEquals(60, serverGold());
    }
}
