/*
 * Shows a draw video ad inside a container and controls when it may be closed. init renders adData
 * by its concrete type and, depending on AdConfig.get().ttdrawCountDown, starts a timer whose
 * onFinish reveals a close view and sets canClose. The click handlers and onDestroyView depend on
 * that flag: the close listener is notified only if a timer finished before the view was
 * destroyed. adData and closeListener have to be assigned before init runs.
 */
package app.ui.page;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.BaseWebFragment;
import com.meltezo.adsdkgroup.utils.Ui;
import app.video.core.ad.listener.AdCloseListener;
import app.video.core.config.AdConfig;

import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.gaoyuan.cvideo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * draw视频广告播放界面
 */
public class AdVideoFragment extends BaseWebFragment {

    public FrameLayout container;
    public CAdVideoData adData;
    public CountDownTimer countDownTimer;
    public TextView futureClose;
    public TextView closeHint;
    public ImageView mClose;
    /**
     * Set only by a timer's onFinish. If the user leaves earlier, onDestroyView skips
     * closeListener.
     */
    public boolean canClose;
    /**
     * Guards only the Ks branch, so a repeated init doesn't start a second Ks timer. The TT
     * branches do not check it.
     */
    public boolean isRunningTimer = false;
    public AdCloseListener closeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public void init() {
        // If adData is null or of another type, no instanceof branch below matches: only the close
        // listeners are wired, and no timer ever sets canClose.
        container = (FrameLayout) findView(R.id.fragment_ad_container);
        mClose = (ImageView) findView(R.id.ad_close);
        futureClose = (TextView) findView(R.id.ad_countdown);
        closeHint = (TextView) findView(R.id.ad_topclose);
        closeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mClose.setOnClickListener(v -> {
            close();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (adData instanceof CAdVideoTTDrawTemplate) {
            ((CAdVideoTTDrawTemplate) adData).renderDraw(container);

            // A config value of 0 selects a fixed wait: 15000 ms with 1000 ms ticks. onTick does
            // nothing visible and only onFinish reveals mClose.
            if (AdConfig.get().ttdrawCountDown == 0) {
                countDownTimer = new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Ui.show(mClose);
                        canClose = true;
                    }
                };
                countDownTimer.start();
            }
        }

        if (adData instanceof CAdVideoTTDraw) {
            ((CAdVideoTTDraw) adData).renderDraw(container);
            if (AdConfig.get().ttdrawCountDown == 0) {
                countDownTimer = new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Ui.show(mClose);
                        canClose = true;
                    }
                };
                countDownTimer.start();
            }
        }

        if (adData instanceof CAdVideoKsDraw) {
            ((CAdVideoKsDraw) adData).renderDraw(container);
            // Here the config value is taken as seconds. For example, 5 gives a 5000 ms timer
            // whose ticks show 4, 3, 2, 1 in futureClose; on finish, closeHint replaces the
            // countdown. A value of 0 starts no timer, so canClose stays false for this type.
            if (!isRunningTimer && AdConfig.get().ttdrawCountDown != 0) {
                isRunningTimer = true;
                countDownTimer = new CountDownTimer(AdConfig.get().ttdrawCountDown * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Ui.show(futureClose);
                        futureClose.setText(millisUntilFinished / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        Ui.show(closeHint);
                        Ui.hide(futureClose);
                        Ui.hide(mClose);
                        canClose = true;
                    }
                };
                countDownTimer.start();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is reported as handled, leaving the close views as the way out.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a pending onFinish from touching views after they are destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (closeListener != null && canClose) {
            closeListener.onClose();
        }
    }
}
