/*
 * Wraps a page's view and lets a drag that starts within 20dp of the left edge slide it to the
 * right. Interception claims the gesture on the down event. The touch handler then moves the
 * content with the finger. On release past a third of the width it closes the page, either through
 * the web page's own close or by removing the fragment.
 */
package com.android.base.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.navigation.BaseWebFragment;

/**
 * Holds a page and closes it when it is dragged from the left edge past a third of the width.
 */
public class SwipeBackLayout extends FrameLayout {
    public Fragment fragment;
    public View content;
    public boolean enableGesture = true;
    public boolean dragging;
    public float downX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToFragment(Fragment fragment, View view) {
        this.fragment = fragment;
        this.content = view;
        addView(view);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // only a drag that starts at the left edge takes the page
            dragging = enableGesture && content != null && downX < 20 * getResources().getDisplayMetrics().density;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so dragging left of the start point never moves the page left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.setTranslationX(0);
                // A cancel only snaps the page back. For example, on a layout 1080 pixels wide the
                // finger must be released more than 360 pixels right of where it went down.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    if (fragment instanceof BaseWebFragment) {
                        ((BaseWebFragment) fragment).close();
                    } else if (fragment.getFragmentManager() != null) {
                        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                }
                break;
        }
        return true;
    }
}
