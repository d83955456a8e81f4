/*
 * Overlays the video player with tap handling, a loading indicator, a bottom progress bar and
 * cover images, all found in the inflated layout during initView. The play-state code passed to
 * setPlayState decides which of these are visible. It also starts progress updates by posting
 * progressUpdater on code 3 and stops them by removing it on code 5. updateProgress reads
 * position, duration and buffered percentage from playerControl, fills the bar, and reports a
 * coarse percent to an optional PlayerChangeListener. initView must run before setPlayState,
 * because setPlayState uses the views it assigns without null checks.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import player.listener.PlayerChangeListener;

import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.widget.CenterSideLoading;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MiniVideoController extends BaseVideoController {

    public PlayerChangeListener progressListener;

    public ProgressBar bottomProgress;
    public CenterSideLoading loading;
    public View bgThumb;

    public MiniVideoController(@NonNull Context context) {
        super(context);
    }

    @Override public void initView() {
        super.initView();
        // Every touch is consumed by returning true, but only ACTION_UP acts: it calls the click
        // listener first and then toggles playback, so down and move events do nothing.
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
        // Resets the loading indicator to zero before any playback state arrives.
        loading.setProgress(0);

        bgThumb = rootView.findViewById(R.id.bg_thumb);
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
                // The double arithmetic avoids integer division, which would give 0 until the end.
                // With position 30000, duration 120000 and a bar max of 1000, progress is 250.
                // When duration is 0 or less, the bar is left as is and progress stays 0.
                progress = (int) ((double) position * 1f / duration *
                        bottomProgress.getMax());
                bottomProgress.setProgress(progress);
            }
            int percent = playerControl.getBufferedPercentage();
            if (percent >= 85) {//缓冲进度大于85%时，直接显示进度条缓冲完毕
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                // percent * 10 maps 0–100 onto a 0–1000 scale, so 40 gives 400.
                bottomProgress.setSecondaryProgress(percent * 10);
            }
            if (progressListener != null) {
                // Turns the bar value into a percent on a 1000 scale, so 250 becomes 25. Anything
                // at 90 or above is reported as 100, so 905 reports 100. Duration and position are
                // passed as whole seconds through integer division.
                progress = progress / 10;
                if (progress >= 90) {
                    progress = 100;
                }
                progressListener.change(progress, duration / 1000, position / 1000);
            }
        }
        return position;
    }

    /**
     * MiniVideoView.setUrl calls this before each new URL so the loading indicator and bar stay
     * above sibling views in the layout.
     */
    public void bringControlsToFront() {
        if (loading != null) {
            loading.bringToFront();
        }
        if (bottomProgress != null) {
            bottomProgress.bringToFront();
        }
    }

    @Override public int getLayoutId() {
        return R.layout.layout_minivideo_controller;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override @SensorsDataInstrumented public void onClick(View v) {
        // Under code 5 a click stops the player instead of toggling it. Either way the click is
        // then passed to the analytics helper.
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
        // The base class handles the code first. The switch then adjusts only this controller's
        // views; codes outside -1 to 5 change nothing here.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                bottomProgress.setVisibility(GONE);
                break;
            case 0:
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                bottomProgress.setVisibility(View.GONE);
                // Both cover layers are shown again along with an emptied, hidden bar.
                bgThumb.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
                break;
            case 1:
                loading.startLoading();
                break;
            case 2:
                replayLayout.setVisibility(GONE);
                break;
            case 3:
                post(progressUpdater);
                // Starts the progress updater and hides both cover layers and the replay layout
                // once this state is reached.
                bgThumb.setVisibility(GONE);
                thumb.setVisibility(GONE);
                replayLayout.setVisibility(GONE);
                bottomProgress.setVisibility(VISIBLE);
                loading.stopLoading();
                break;
            case 4:
                replayLayout.setVisibility(VISIBLE);
                break;
            case 5:
                // Removes the updater before zeroing the bar, so no queued update refills it.
                removeCallbacks(progressUpdater);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                replayLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置封面
     */
    public void setThumb(String url) {
        // placeholder covers loading, a failed load and a null url through fallback.
        // Glide.with(this) binds the request to this view.
        final RequestOptions options = new RequestOptions().placeholder(placeholder)
                .error(placeholder).fallback(placeholder);
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(thumb);
    }
}
