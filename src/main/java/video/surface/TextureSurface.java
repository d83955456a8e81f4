package video.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** A TextureView to draw video into; SurfaceListener keeps its SurfaceTexture across re-attaching. */
public class TextureSurface {
    public TextureView textureView;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    /** The Surface for a player, over the kept texture. */
    public void prepareSurface() {
        surface = new Surface(surfaceTexture);
    }
}
