/*
 * Animator update listener that applies each animated frame value as the view's height through
 * AdHelper.setViewHeight.
 */
package app.render;

import android.animation.ValueAnimator;
import android.view.View;

import ad.helper.AdHelper;

public final class AnimatedViewUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AnimatedViewUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires an int-valued animator such as ValueAnimator.ofInt; float values would
        // throw ClassCastException.
        AdHelper.setViewHeight(this.view, (Integer) animator.getAnimatedValue());
    }
}
