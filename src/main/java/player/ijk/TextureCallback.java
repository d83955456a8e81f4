/*
 * TextureView listener that keeps one SurfaceTexture across reattachments of the view. The first
 * available texture is stored on the IjkVideoView and wrapped in a Surface for the player. Later
 * textures are replaced on the view by the stored one. onSurfaceTextureDestroyed returns false
 * while a texture is stored, which tells TextureView not to release it, so the player keeps
 * drawing to the same surface.
 */
package player.ijk;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.meltezo.player.base.player.IjkVideoView;

public class TextureCallback implements TextureView.SurfaceTextureListener {

    public final IjkVideoView videoView;
    public TextureCallback(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // When a texture is already stored, the view is switched back to it and the player keeps
        // the Surface it was given earlier.
        if (videoView.surfaceTexture != null) {
            videoView.textureView.setSurfaceTexture(videoView.surfaceTexture);
        } else {
            videoView.surfaceTexture = surfaceTexture;
            BasePlayer basePlayer = videoView.mediaPlayer;
            Surface surface = new Surface(surfaceTexture);
            // mediaPlayer must be an IjkPlayer already set on the view when the texture first
            // becomes available. A null value fails on the next line.
            IjkPlayer player = (IjkPlayer) basePlayer;
            player.player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returns true, letting TextureView release the texture, only when none is stored on the
        // view.
        return videoView.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
