/*
 * Wraps an IjkVideoView from an inflated layout in a FrameLayout and attaches a
 * MiniVideoController to it. The controller takes its placeholder and play icon from the
 * MeltezoVideoView XML attributes. Fixed player options are applied: controls shown, screen kept
 * on, autoplay, and a texture view. Callers set a cover and URL, then begin with startDefault or
 * startWithScale; releaseVideo stops playback, clears state listeners and releases the player.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import player.ijk.PlayerOptions;
import player.listener.PlayerStateListener;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;

public class MiniVideoView extends FrameLayout {

    public IjkVideoView videoView;
    public int defaultPlaceHolder = R.drawable.bg_default_placeholder;
    public int placeHolder;
    public int playRes;

    public MiniVideoController videoController;

    public MiniVideoView(Context context) {
        this(context, null);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mini_video, this);
        // Reads the MeltezoVideoView attributes. An unset placeHolder falls back to
        // defaultPlaceHolder, and an unset play_res falls back to the play-arrow mipmap. recycle
        // comes only after both reads.
        TypedArray t = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.MeltezoVideoView, defStyleAttr, 0);
        placeHolder = t.getResourceId(R.styleable.MeltezoVideoView_placeHolder, defaultPlaceHolder);
        playRes = t.getResourceId(R.styleable.MeltezoVideoView_play_res,
                R.mipmap.ic_action_play_arrow);
        t.recycle();
        // The video view must be looked up after the inflate above, since it lives in that layout.
        videoView = findViewById(R.id.ijk_video_view);
        //创建自定义控制器对象
        videoController = new MiniVideoController(context);
        //设置默认展位图
        videoController.setPlaceHolder(placeHolder);
        //设置playIcon
        videoController.setPlayRes(playRes);
        //将控制器设置到播放器上
        videoView.setVideoController(videoController);
        //配置播放器
        PlayerOptions options = new PlayerOptions(null);
        // The flags go on a first options object, which is then passed to the two-argument
        // PlayerOptions constructor to build the config actually applied.
        options.controlsShown = true;
        options.keepScreenOn = true;
        options.autoPlay = true;
        options.useTextureView = true;
        videoView.setPlayerConfig(new PlayerOptions(options, null));
    }

    /**
     * 监听播放状态
     */
    public void setVideoListener(PlayerStateListener playerStateListener) {
        // A null listener is ignored without error.
        if (videoView != null && playerStateListener != null) {
            videoView.addOnStateChangeListener(playerStateListener);
        }
    }

    /**
     * 立即释放当前播放
     */
    public void releaseVideo() {
        if (videoView != null) {
            // Playback is stopped and listeners cleared before release, so no state callbacks
            // reach old listeners during teardown.
            videoView.stopPlayback();
            videoView.clearStateListeners();
            videoView.release();
        }
    }

    public MiniVideoController getVideoController() {
        return videoController;
    }

    public IjkVideoView getvVideoView() {
        return videoView;
    }

    /**
     * 设置封面图
     */
    public void setThumb(String url) {
        videoController.setThumb(url);
    }

    /**
     * 仅设置播放链接
     */
    public void setUrl(String playUrl) {
        // Raises the controller's indicator and bar, then only sets the URL; playback begins with
        // startDefault or startWithScale.
        videoController.bringControlsToFront();
        videoView.setUrl(playUrl);
    }

    /**
     * 默认模式
     */
    public void startDefault() {
        // Goes through startWithScale with -1.0, so it shares the same screen-scale mode and start
        // call.
        startWithScale(-1.0);
    }

    /**
     * 设置宽高比播放
     */
    public void startWithScale(double scale) {
        videoView.setWhScale(scale);
        // Screen-scale mode 6 is applied on every start after the width/height scale and before
        // start.
        videoView.setScreenScale(6);
        videoView.start();
    }
}
