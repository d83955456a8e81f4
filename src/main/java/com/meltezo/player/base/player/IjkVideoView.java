package com.meltezo.player.base.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.meltezo.player.base.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

import player.api.PlayerControl;
import player.ijk.BasePlayer;
import player.ijk.IjkPlayer;
import player.ijk.PlayerManager;
import player.ijk.PlayerOptions;
import player.ijk.TextureCallback;
import player.listener.PlayerEventListener;
import player.listener.PlayerStateListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player view: an engine (the options' player, else an IjkPlayer) drawing into a TextureView,
 * with a controller laid over it. Play states, as the controllers show them: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. A view that starts becomes
 * PlayerManager's current one, which the host pauses and releases.
 */
public class IjkVideoView extends FrameLayout implements PlayerControl, PlayerEventListener {
    public BasePlayer mediaPlayer;
    public TextureView textureView;
    public SurfaceTexture surfaceTexture;
    public BaseVideoController controller;
    public PlayerOptions options = new PlayerOptions(null);
    public final List<PlayerStateListener> stateListeners = new ArrayList<>();
    public String url;
    public int playState;
    public double whScale = -1;
    public int screenScale;
    public int videoWidth;
    public int videoHeight;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controller covers the view and drives it; it shows the current state at once. */
    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.playerControl = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayState(playState);
    }

    public void setPlayerConfig(PlayerOptions options) {
        this.options = options;
    }

    public void addOnStateChangeListener(PlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void clearStateListeners() {
        stateListeners.clear();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Width to height of the picture; 0 or less takes the video's own. */
    public void setWhScale(double whScale) {
        this.whScale = whScale;
        fitVideo();
    }

    /** 6 fits the picture into the view keeping its shape; any other value fills the view. */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        fitVideo();
    }

    /** Idle or failed: prepares the url, and plays once prepared. Paused or completed: plays on. */
    @Override
    public void start() {
        if (playState == 0 || playState == -1) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            PlayerManager.getInstance().currentView = this;
            mediaPlayer = options.player != null ? options.player : new IjkPlayer(getContext());
            mediaPlayer.listener = this;
            mediaPlayer.init();
            if (textureView == null) {
                textureView = new TextureView(getContext());
                textureView.setSurfaceTextureListener(new TextureCallback(this));
                addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            } else if (surfaceTexture != null) {
                // the texture kept from the last engine: TextureCallback is not called again
                engine().setSurface(new Surface(surfaceTexture));
            }
            setPlayState(1);
            mediaPlayer.setDataSource(url, null);
            if (playState == 1) {
                mediaPlayer.prepare();
            }
        } else if (playState == 4 || playState == 5) {
            PlayerManager.getInstance().currentView = this;
            engine().start();
            setPlayState(3);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (playState == 3) {
                setPlayState(4);
            }
        }
    }

    /** Releases the engine; start() prepares the url again. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            ((IjkPlayer) mediaPlayer).player.release();
            mediaPlayer = null;
        }
        setPlayState(0);
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    /** Releases the engine and the picture's surface. */
    @Override
    public void release() {
        stopPlayback();
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && engine().isPlaying();
    }

    @Override
    public long getDuration() {
        return playState >= 2 && mediaPlayer != null ? engine().getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return playState >= 2 && mediaPlayer != null ? engine().getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mediaPlayer != null ? ((IjkPlayer) mediaPlayer).bufferPercent : 0;
    }

    /** This player has no full-screen mode. */
    @Override
    public void toggleFullScreen() {
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onPrepared() {
        setPlayState(2);
        engine().start();
        setPlayState(3);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion() {
        setPlayState(5);
    }

    @Override
    public void onError() {
        setPlayState(-1);
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitVideo();
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        setKeepScreenOn(playState == 3 && options.keepScreenOn);
        if (controller != null) {
            controller.setPlayState(playState);
        }
        for (PlayerStateListener listener : stateListeners) {
            listener.onPlayStateChanged(playState);
        }
    }

    public IjkMediaPlayer engine() {
        return ((IjkPlayer) mediaPlayer).player;
    }

    /** Sizes the TextureView as setScreenScale says, once the view and the shape are known. */
    public void fitVideo() {
        double shape = whScale > 0 ? whScale : videoHeight > 0 ? (double) videoWidth / videoHeight : 0;
        if (textureView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (screenScale == 6 && shape > 0) {
            height = (int) (width / shape);
            if (height > getHeight()) {
                height = getHeight();
                width = (int) (height * shape);
            }
        }
        textureView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }
}
