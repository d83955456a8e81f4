/*
 * Builds the package's RecyclerView with its setup() chain, a refresh listener, a back listener
 * and a BaseAdapter over 50 strings, inside MainActivity. Touches and scrolls then check the
 * holder binding, a pull to refresh at the top, and that the back listener is held off while
 * setLoadingMore(true) is in force.
 */
package com.android.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.cvideo.controller.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list as HomeFragment sets it up: setup(), refresh and back listeners, a BaseAdapter. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {

    /**
     * bindViews finds the text view once, and bind fills it from getItem(position), which must
     * hold a String.
     */
    static class TextHolder extends RecyclerView.BaseHolder {
        TextView text;

        TextHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindViews() {
            text = (TextView) findView(android.R.id.text1);
        }

        @Override
        public void bind(int position) {
            text.setText((String) getItem(position));
        }
    }

    /**
     * The down time equals the event time; the event is recycled once dispatched.
     */
    static void touch(RecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void buildsHoldersRefreshesOnPullAndLoadsMoreAtTheEnd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            items.add("item " + i);
        }
        // One-element arrays let the lambdas change the counts.
        final int[] refreshes = {0};
        final int[] loads = {0};
        RecyclerView list = new RecyclerView(activity, null);
        list.setup()
                .setOnRefreshListener(() -> refreshes[0]++)
                .setBackListener(() -> loads[0]++)
                .setAdapter(new RecyclerView.BaseAdapter(items,
                        (parent, viewType) -> new TextHolder(parent, android.R.layout.simple_list_item_1)));
        activity.setContentView(list);
        // Runs the layout so that holders exist for the first positions.
        shadowOf(Looper.getMainLooper()).idle();

        TextHolder first = (TextHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("item 0", first.text.getText().toString());
        // The holder keeps a reference to the adapter it belongs to.
        assertSame(list.getAdapter(), first.adapter);

        // a pull down at the top calls the refresh listener
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertEquals(1, refreshes[0]);

        // reaching the end calls the back listener, but not while loading more
        list.setLoadingMore(true);
        // Scrolls far past the end; the loading flag keeps the back listener from being called.
        list.scrollBy(0, 100000);
        assertEquals(0, loads[0]);
        // Moves back 500 px so that the next scroll reaches the end again.
        list.scrollBy(0, -500);
        list.setLoadingMore(false);
        list.scrollBy(0, 100000);
        // Reaching the end with loading off calls the listener exactly once.
        assertEquals(1, loads[0]);
    }
}
