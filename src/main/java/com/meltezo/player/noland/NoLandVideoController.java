/*
 * Overlays the player with tap handling, a plain ProgressBar as loading indicator and a bottom
 * progress bar. It follows the same flow as MiniVideoController, but has no extra background cover
 * and no setThumb, and it shows loading by changing visibility. Play-state codes passed to
 * setPlayState toggle the cover, replay layout, bar and loading views. Code 3 posts
 * progressUpdater and code 5 removes it. updateProgress fills the bar from playerControl and
 * reports a coarse percent to an optional PlayerChangeListener. initView must run before
 * setPlayState, because setPlayState uses the views it assigns without null checks.
 */
package com.meltezo.player.noland;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import player.listener.PlayerChangeListener;

import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoLandVideoController extends BaseVideoController {

    public PlayerChangeListener progressListener;

    public ProgressBar bottomProgress;
    public ProgressBar loading;

    public NoLandVideoController(@NonNull Context context) {
        super(context);
    }

    @Override public void initView() {
        super.initView();
        // Touches are always consumed; only ACTION_UP calls the click listener and then toggles
        // playback.
        setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    togglePlay();
                }
                return true;
            }
        });
        loading = rootView.findViewById(R.id.loading);
        bottomProgress = rootView.findViewById(R.id.bottom_progress);
        // Starts the loading bar at zero.
        loading.setProgress(0);
    }

    @Override public int updateProgress() {
        if (playerControl == null) {
            return 0;
        }
        int position = (int) playerControl.getCurrentPosition();
        int duration = (int) playerControl.getDuration();
        int progress = 0;
        if (bottomProgress != null) {
            if (duration > 0) {
                // The arithmetic is done in double so the ratio is not truncated. Position 45000
                // of duration 90000 with max 1000 gives 500. A non-positive duration leaves the
                // bar untouched and progress at 0.
                progress = (int) ((double) position * 1f / duration *
                        bottomProgress.getMax());
                bottomProgress.setProgress(progress);
            }
            int percent = playerControl.getBufferedPercentage();
            if (percent >= 85) {//缓冲进度大于85%时，直接显示进度条缓冲完毕
                // At 85 percent or more the secondary bar is filled to max; below that, percent *
                // 10 is used, so 60 gives 600.
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                bottomProgress.setSecondaryProgress(percent * 10);
            }
            if (progressListener != null) {
                // 500 on the bar reports 50, and any value from 90 up reports 100. Duration and
                // position go out as whole seconds.
                progress = progress / 10;
                if (progress >= 90) {
                    progress = 100;
                }
                progressListener.change(progress, duration / 1000, position / 1000);
            }
        }
        return position;
    }

    public void bringControlsToFront() {
        if (loading != null) {
            loading.bringToFront();
        }
        if (bottomProgress != null) {
            bottomProgress.bringToFront();
        }
    }

    @Override public int getLayoutId() {
        return R.layout.layout_noland_controller;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override @SensorsDataInstrumented public void onClick(View v) {
        // Under code 5 a click stops the player rather than toggling; the click is then reported
        // to the analytics helper.
        if (playState == 5) {
            playerControl.stop();
        } else {
            togglePlay();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 视频播放进度变化监听器
     */
    public void setOnProgressChangeListener(PlayerChangeListener playerChangeListener) {
        progressListener = playerChangeListener;
    }

    @Override public void setPlayState(int playState) {
        // The base class runs first. Codes outside -1 to 5 fall through to default and change no
        // view here.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                bottomProgress.setVisibility(GONE);
                break;
            case 0:
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                bottomProgress.setVisibility(View.GONE);
                thumb.setVisibility(VISIBLE);
                break;
            case 1:
                // The loading bar is shown by visibility here and hidden again under code 3.
                loading.setVisibility(VISIBLE);
                break;
            case 2:
                replayLayout.setVisibility(GONE);
                break;
            case 3:
                // Begins posting progress updates; code 5 removes the same runnable.
                post(progressUpdater);
                thumb.setVisibility(GONE);
                replayLayout.setVisibility(GONE);
                bottomProgress.setVisibility(VISIBLE);
                loading.setVisibility(GONE);
                break;
            case 4:
                replayLayout.setVisibility(VISIBLE);
                break;
            case 5:
                removeCallbacks(progressUpdater);
                // Callbacks are removed before the bar is zeroed so a pending update cannot
                // repaint it.
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                replayLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
