/*
 * Drives a floating reward widget on a web fragment's host activity: a round progress bar, a count
 * label, a red-packet icon, a "+N" gain label and a temporary toast label. The caller assigns the
 * views through the public fields; the constructor only stores the host activity. Each method
 * assumes the views it touches are set. showCount switches the widget from its loading state to a
 * "progress / total" label. showGain flashes the amount and, 1.5 s later, switches the icon
 * between its full and empty images. showToast shows a message for 3 s.
 */
package app.reward;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.navigation.BaseWebFragment;
import com.meltezo.adsdkgroup.utils.Ui;

import com.android.base.view.DrawableTextView;
import com.raltaro.cvideo.view.RoundProgressBar;
import com.gaoyuan.cvideo.R;

import java.text.MessageFormat;

public class RewardView {
    public RelativeLayout container;
    public RoundProgressBar progressBar;
    public DrawableTextView progressText;
    public TextView gainText;
    public TextView countText;
    public ImageView icon;
    public TextView toastView;
    public boolean rewardShown;
    public Activity activity;
    public RotateAnimation spinAnimation;
    public boolean loading = false;

    public RewardView(BaseWebFragment fragment) {
        // A null fragment leaves activity null.
        if (fragment == null) {return;}
        this.activity = fragment.getHostActivity();
    }

    /**
     * 显示reward toast
     */
    public void showToast(String text, int icon) {
        // An icon of 0 means no icon; clearing the compound drawables removes one left by an
        // earlier call.
        Drawable iconDrawable = null;
        if (icon != 0) {
            iconDrawable = AppConfig.instance.getDrawable(icon);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon draws at zero size.
            iconDrawable.setBounds(0, 0,
                    iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            toastView.setCompoundDrawables(iconDrawable, null, null, null);
        } else {
            toastView.setCompoundDrawables(null, null, null, null);
        }
        toastView.setVisibility(View.VISIBLE);
        toastView.setText(text);

        toastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void setProgress(int percent) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(percent);
        }
    }

    /**
     * (0, 0) hides the count and progress labels. Any other pair stops the loading spin, clears
     * loading and shows text such as "2 / 5".
     */
    public void showCount(int progress, int total) {

        if (progress == 0 && total == 0) {
            icon.clearAnimation();
            countText.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            return;
        }

        icon.clearAnimation();

        if (spinAnimation != null) {
            spinAnimation.cancel();
            spinAnimation = null;
        }
        loading = false;

        countText.setVisibility(View.GONE);
        icon.setImageResource(R.mipmap.screen_view_redbag);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(progress + " / " + total);
        container.invalidate();
    }

    /**
     * Does nothing when num is not positive or gainText is unset. Otherwise it shows "+num" and
     * hides it again after 1.5 s.
     */
    public void showGain(int num, boolean more) {
        if (num > 0 && gainText != null) {
            gainText.setVisibility(View.VISIBLE);
            gainText.setText(MessageFormat.format("+{0}", num));
            gainText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The icon changes only when more differs from rewardShown. Example:
                    // rewardShown is true and showGain(5, false) is called, so the icon becomes
                    // the empty packet, the label jumps, progress resets to 0 and rewardShown
                    // becomes false. A second showGain(3, false) only hides the label.
                    if (icon != null && rewardShown != more) {
                        rewardShown = more;
                        if (more) {
                              icon.setImageResource(R.mipmap.screen_view_redbag);
                        } else {
                            icon.setImageResource(R.mipmap.screen_view_redbag_none);
                           Ui.giftJumpAnimation(gainText);
                            setProgress(0);
                        }
                    }
                    gainText.setVisibility(View.INVISIBLE);
                }
            }, 1500);
        }
    }

    /**
     * Unlike setProgress, this requires progressBar to be set.
     */
    public int getMaxProgress() {
        return progressBar.getMax();
    }
}
