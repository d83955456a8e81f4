/*
 * Counts down on a TextView, showing whole seconds left, and on finish turns that view into a
 * close button that calls the listener's back().
 */
package app.ad.model;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.callback.BackListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class CloseCountdown extends CountDownTimer {
    public final TextView closeView;
    public final TextView hintView;
    public final BackListener listener;

    public CloseCountdown(long millisInFuture, long countDownInterval, TextView closeView, TextView closeHint, BackListener listener) {
        super(millisInFuture, countDownInterval);
        this.closeView = closeView;
        this.hintView = closeHint;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        closeView.setText("✕");
        hintView.setText("点击关闭");
        // The click listener is attached only in onFinish, so this class makes the view clickable
        // only after the countdown ends. A null listener still lets the click be tracked.
        closeView.setOnClickListener(v -> {
            if (listener!=null)
                listener.back();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 2999 ms left shows 2.
        closeView.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
