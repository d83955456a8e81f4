/*
 * Keeps a TextureSurface's first SurfaceTexture alive while its TextureView is detached and
 * reattached. The first available texture is stored on the owner before prepareSurface runs, and
 * later availability events put the stored texture back into the view.
 */
package video.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final TextureSurface owner;

    public SurfaceListener(final TextureSurface textureSurface) {
        this.owner = textureSurface;
    }

    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        final SurfaceTexture keptTexture = owner.surfaceTexture;
        if (keptTexture == null) {
            owner.surfaceTexture = surfaceTexture;
            owner.prepareSurface();
            return;
        }
        // Reattach the texture kept from before instead of the new one
        owner.textureView.setSurfaceTexture(keptTexture);
    }

    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Returning false while a texture is kept tells TextureView not to release it, so it can
        // be reattached later.
        return this.owner.surfaceTexture == null;
    }

    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
    }

    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }
}
