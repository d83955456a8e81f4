/*
 * Keeps a nested pager's horizontal swipes from being taken by a parent that intercepts touches.
 * On each down event it asks the parent not to intercept. On each move it keeps that request,
 * except on the last page, where a leftward drag of more than 50 pixels hands interception back to
 * the parent when slideEnabled is true. Touch handling then continues in ViewPager.
 */
package com.raltaro.cvideo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决ViewPager嵌套viewpager滑动问题
 */

public class ChildViewPager extends ViewPager {
    /**
     * X of the last down event; move events measure drag distance from it.
     */
    public float downX;
    /**
     * When false, the last page never releases the parent, so swipes past it stay inside this
     * pager.
     */
    public boolean slideEnabled = true;

    public ChildViewPager(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以 滑动ViewPager 越过最后一个page
     *
     * @param slideEnabled 默认可以
     */
    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentItem = getCurrentItem();
                float nowX = ev.getX();
                if (currentItem == 0) {
                    float dx = nowX - downX;
                    if (dx > 50) {
                        // 第一页向右滑动时仍不允许父容器拦截
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                } else if (currentItem == getAdapter().getCount() - 1) {
                    // Positive when the finger has moved left: down at 300 and now at 240 gives
                    // 60, over the 50 threshold. With a single page the first-page branch matches
                    // first, so this branch is not reached.
                    float dx = downX - nowX;
                    if (dx > 50 && isAttachedToWindow()) {
                        if (slideEnabled) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Exceptions from the pager's dispatch are swallowed and the event is reported as
            // consumed.
            return true;
        }
    }
}
