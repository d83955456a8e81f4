/*
 * Swipe-refresh handler for the likes list that only writes a debug log; it neither reloads data
 * nor keeps the fragment passed in.
 */
package app.ui.likes;

import android.support.v4.widget.SwipeRefreshLayout;

import app.util2.Logger;

public class LikesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public LikesRefreshListener(LikesFragment likesFragment) {
    }

    @Override
    public void onRefresh() {
        Logger.debug(Logger.tag, "refresh");
    }
}
