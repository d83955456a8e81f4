/*
 * Span lookup that gives every grid position a span of 1, so each item fills a single column of
 * the likes grid.
 */
package app.ui.likes;

import android.support.v7.widget.GridLayoutManager;

public class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public SingleSpanLookup(LikesFragment likesFragment) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
