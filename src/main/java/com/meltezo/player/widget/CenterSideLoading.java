/*
 * Draws a centred white bar whose width is progress percent of the view's width. startLoading
 * shows the view and loops a 600 ms animator from 0 to 100 that feeds setProgress. stopLoading
 * cancels the animator and hides the view.
 */
package com.meltezo.player.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin loading bar that grows from the centre to both sides: progress is the share of the width
 * drawn (0-100); while loading it grows again and again.
 */
public class CenterSideLoading extends View {
    public final Paint paint = new Paint();
    public int progress;
    /**
     * Created on the first startLoading and reused afterwards, so repeated starts don't add more
     * update listeners.
     */
    public ValueAnimator animator;

    public CenterSideLoading(Context context) {
        this(context, null);
    }

    public CenterSideLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 100).setDuration(600);
            // Each repeat restarts from 0, so the bar grows outward, snaps back to nothing and
            // grows again.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt yields Integer values, so this cast matches the animator's type.
                    setProgress((Integer) animation.getAnimatedValue());
                }
            });
        }
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            // Cancelling leaves progress at its last value, but the view is hidden right after.
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a width of 300 and progress 40, the bar is 120 wide, left is (300-120)/2 = 90, and
        // it spans 90 to 210. Multiplying before dividing keeps the integer result exact.
        int width = getWidth() * progress / 100;
        int left = (getWidth() - width) / 2;
        canvas.drawRect(left, 0, left + width, getHeight(), paint);
    }
}
