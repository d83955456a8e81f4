package com.meltezo.player.base.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.FrameLayout;

import player.ijk.BasePlayer;
import player.ijk.IjkPlayer;

/**
 * The player view, as far as PlayerManager and the surface callbacks use it: the engine, the
 * TextureView it draws into and the SurfaceTexture kept across re-attaching.
 */
public class IjkVideoView extends FrameLayout {
    public BasePlayer mediaPlayer;
    public TextureView textureView;
    public SurfaceTexture surfaceTexture;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /** Releases the engine; the view holds none afterwards. */
    public void release() {
        if (mediaPlayer != null) {
            ((IjkPlayer) mediaPlayer).player.release();
            mediaPlayer = null;
        }
    }
}
