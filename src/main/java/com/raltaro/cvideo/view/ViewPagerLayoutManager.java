package com.raltaro.cvideo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list that moves a whole page at a time, as a ViewPager does: a swipe settles on one page. The
 * listener hears when the first page is attached (onInitComplete), the page a scroll settles on
 * (onPageSelected; isBottom for the last one) and each page that leaves the window
 * (onPageRelease; isNext when the list was moving on to later pages).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface PageListener {
        void onPageRelease(boolean isNext, int position, View view);

        void onPageSelected(int position, boolean isBottom, View view);

        void onInitComplete();
    }

    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public PageListener pageListener;
    /** The last scroll's distance: above 0 towards later pages. */
    public int lastDelta;

    public final RecyclerView.OnChildAttachStateChangeListener childListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int position = getPosition(view);
            if (pageListener != null && position >= 0 && position < getItemCount()) {
                pageListener.onPageRelease(lastDelta >= 0, position, view);
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        View view = snapHelper.findSnapView(this);
        if (state == RecyclerView.SCROLL_STATE_IDLE && view != null && pageListener != null) {
            int position = getPosition(view);
            pageListener.onPageSelected(position, position == getItemCount() - 1, view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
