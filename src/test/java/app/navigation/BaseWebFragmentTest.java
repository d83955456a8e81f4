/*
 * Exercises BaseWebFragment pages inside MainActivity. Each test starts from a stack holding only
 * a "home" Page and opens more Pages with showPage. It then checks the navigator's tag list, the
 * fragments' added and visible state, and the order of onPageShown and onPageHidden calls recorded
 * in the shared events list. Other tests cover switchTo reordering, closing by edge swipe, the
 * title bar's up and more buttons, and the loading view. Every step that posts fragment work is
 * followed by idling the main looper, so the transactions have run before the asserts.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.controller.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pages open, show, hide and close through MainActivity's FragmentNavigator. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    /**
     * Static, so every Page writes to the same list; openHome clears it before each test.
     */
    static final List<String> events = new ArrayList<>();

    public static class Page extends BaseWebFragment {
        String name;

        /**
         * A public no-argument constructor lets the framework recreate the fragment; a page made
         * this way has a null name.
         */
        public Page() {
        }

        Page(String name) {
            this.name = name;
        }

        @Override
        public int getLayoutId() {
            return R.layout.base_overlay;
        }

        @Override
        public void onPageShown() {
            events.add(name + " shown");
        }

        @Override
        public void onPageHidden() {
            events.add(name + " hidden");
        }
    }

    MainActivity activity;
    Page home;

    @Before
    public void openHome() {
        events.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // these pages stand alone: the home feed that MainActivity opens is closed first
        ((BaseWebFragment) activity.getNavigator().topFragment()).close();
        home = new Page("home");
        activity.open(home);
        // Idling runs the posted transaction; without it, home would not be added yet and events
        // would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Page open(String name) {
        Page page = new Page(name);
        home.showPage(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void openCloseAndBackGoThroughTheNavigator() {
        Page detail = open("detail");
        // Tags run from the bottom of the stack to the top.
        assertEquals(Arrays.asList(home.getNavTag(), detail.getNavTag()), activity.getNavigator().tags);
        assertTrue(detail.isVisible()); // home stays under it, to show through a swipe

        activity.onBackPressed(); // the top page closes first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(home.getNavTag()), activity.getNavigator().tags);
        assertFalse(detail.isAdded());
        assertTrue(home.isVisible());
        // Home is shown when opened, hidden when detail covers it, detail is shown, then home is
        // shown again after back; closing detail records no "detail hidden".
        assertEquals(Arrays.asList("home shown", "home hidden", "detail shown", "home shown"), events);

        activity.onBackPressed(); // the last page leaves the app
        assertTrue(activity.isFinishing());
    }

    /** A page shown again moves up instead of standing twice; a page replacing an empty stack opens. */
    @Test
    public void switchingToAnOpenedPageMovesItUpAndAReplacingFirstPageOpens() throws Exception {
        Page detail = open("detail");
        open("more");
        // With true, the stack home, detail, more becomes detail, home: home moves to the top
        // rather than standing twice, and more is gone.
        activity.getNavigator().switchTo(home, R.id.main_container, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(detail.getNavTag(), home.getNavTag()), activity.getNavigator().tags);

        home.close();
        detail.close();
        shadowOf(Looper.getMainLooper()).idle();
        Page first = new Page("first");
        // With both pages closed the stack is empty, and switchTo with false still opens first as
        // the only page.
        activity.getNavigator().switchTo(first, R.id.main_container, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(first.getNavTag()), activity.getNavigator().tags);
    }

    private void swipe(View view, float toX) {
        long t = SystemClock.uptimeMillis();
        // The touch goes down at x = 2, at the left edge, and toX sets how far the finger travels
        // along the same row.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingFromTheEdgeClosesThePageUnlessTurnedOff() {
        Page detail = open("detail");
        detail.swipeBack().setEnableGesture(false);
        // 0.8 of the width is far enough to close the page once the gesture is on, so the page
        // staying shows that the switch-off works.
        swipe(detail.getView(), detail.getView().getWidth() * 0.8f);
        assertTrue(detail.isAdded());

        detail.swipeBack().setEnableGesture(true);
        swipe(detail.getView(), detail.getView().getWidth() * 0.2f); // too short: the page stays
        assertTrue(detail.isAdded());
        swipe(detail.getView(), detail.getView().getWidth() * 0.8f);
        assertFalse(detail.isAdded());
        assertEquals(Arrays.asList(home.getNavTag()), activity.getNavigator().tags);
    }

    @Test
    public void titleBarUpClosesThePageAndMoreWaitsForAListener() {
        Page detail = open("detail");
        app.util2.ActionBarHolder bar = detail.getActionBarHolder();
        bar.titleView.setText("设置");
        // The more button is disabled while no listener is set.
        assertFalse(bar.moreButton.isEnabled());
        final List<String> clicks = new ArrayList<>();
        bar.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("more");
            }
        });
        bar.moreButton.performClick();
        assertEquals(Arrays.asList("more"), clicks);

        // Up closes the detail page the way back does, leaving only home.
        bar.upButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isAdded());
        assertEquals(Arrays.asList(home.getNavTag()), activity.getNavigator().tags);
    }

    @Test
    public void loadingViewShowsAndHides() {
        // showLoading returns the view it acts on, so the call chains; the reload view stays
        // hidden while loading shows.
        app.util2.LoadingStateView loading = home.loading().showLoading();
        assertEquals(View.VISIBLE, loading.loadingView.getVisibility());
        assertEquals(View.GONE, loading.reloadView.getVisibility());
        // hideAll hides the root as well as the loading view.
        loading.hideAll();
        assertEquals(View.GONE, loading.rootView.getVisibility());
        assertEquals(View.GONE, loading.loadingView.getVisibility());
    }
}
