/*
 * BasePlayer backed by ijkplayer's IjkMediaPlayer. init creates the player and attaches one
 * listener object per event. Each forwards to the shared PlayerEventListener, except buffering
 * updates, which are only stored in bufferPercent. Source setup opens android.resource URIs
 * through the content resolver and wraps them in DataSourceAdapter, while other URIs go straight
 * to the player with headers. Failures in prepare and source setup become listener.onError instead
 * of thrown exceptions, while IllegalStateException from pause and seekTo is only printed. init
 * must run before any other method, because they all dereference player.
 */
package player.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer extends BasePlayer {
    public IjkMediaPlayer player;
    public Context appContext;
    public boolean paused;

    public boolean hardwareDecode;

    public IjkPlayer(Context appContext) {
        // Keeps the application context, not the one passed in, so a passed Activity is not held
        // by the player.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void init() {
        // The listener fields below are field initializers, already set when the constructor
        // returns, so they are non-null when attached here.
        player = new IjkMediaPlayer();

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 监听器设置
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        // Returns true for every native invoke event, reporting it as handled.
        player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                return true;
            }
        });

    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            // The call is asynchronous. Success arrives later through preparedListener's
            // onPrepared, not when this call returns.
            player.prepareAsync();
        } catch (Exception e) {
            // 准备失败
            listener.onError();
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            // 判断本地资源
            Uri data = Uri.parse(path);
            // android.resource URIs are opened as a file descriptor and served through
            // DataSourceAdapter instead of being handed to the player as a URL. If opening fails,
            // the trace is printed and source stays null before being passed on.
            if ("android.resource".equals(data.getScheme())) {
                DataSourceAdapter source;
                try {
                    AssetFileDescriptor afd = appContext.getContentResolver().openAssetFileDescriptor(data, "r");
                    source = new DataSourceAdapter(afd);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    source = null;
                }
                player.setDataSource(source);
            } else {
                // 设置网络地址和请求头
                player.setDataSource(this.appContext, Uri.parse(path), headers);
            }
        } catch (Exception e) {
            // 设置播放源失败
            listener.onError();
        }
    }

    /**
     * DataSourceAdapter's close closes this descriptor, so closing the data source also closes fd.
     */
    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // served from the descriptor's own offset and length
            player.setDataSource(new DataSourceAdapter(fd));
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void seekTo(long msec) {
        try {
            player.seekTo((int) msec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHardwareDecode(boolean hardware) {
        // One flag drives three player options together: hardware decoding, auto-rotation and
        // resolution-change handling, each 1 for on and 0 for off. player must already exist, so
        // call this after init.
        hardwareDecode = hardware;
        player.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec",
                hardware ? 1 : 0);
        player.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-auto-rotate",
                hardware ? 1 : 0);
        player.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change",
                hardware ? 1 : 0);
    }


    // 缓冲百分比
    public int bufferPercent;

    // 视频错误
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            listener.onError();
            // Returning true marks the error as handled by this listener.
            return true;
        }
    };

    // 视频播放结束回调
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            listener.onCompletion();
        }
    };

    // set on seek complete listener called
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            listener.onSeekComplete();
        }
    };

    // set on info listener called
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            listener.onInfo(what, extra);
            // Returning true marks the info event as handled after forwarding what and extra
            // unchanged.
            return true;
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // The value is stored but not forwarded to the listener.
            bufferPercent = percent;
        }
    };


    // 视频准备
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            listener.onPrepared();
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            // Reads the player's current video size instead of the callback's width and height,
            // and forwards it only when both are non-zero, so the listener never sees a zero
            // dimension.
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

}
