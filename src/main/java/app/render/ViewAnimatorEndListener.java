/*
 * Sets a view's height to a fixed final value when its animator ends or is cancelled,
 * complementing per-frame updaters such as AnimatedViewUpdater.
 */
package app.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import ad.helper.AdHelper;

public final class ViewAnimatorEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final int value;

    public ViewAnimatorEndListener(View view, int value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling stops the frames mid-way, so without this the view would keep a partial
        // height.
        AdHelper.setViewHeight(this.view, this.value);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AdHelper.setViewHeight(this.view, this.value);
    }
}
