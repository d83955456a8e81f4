/*
 * SurfaceHolder callback for an IjkVideoView that draws to a SurfaceView. Each time the surface
 * changes, it hands the holder to the view's native player as its display. Surface creation and
 * destruction are ignored.
 */
package player.ijk;

import android.view.SurfaceHolder;

import com.meltezo.player.base.player.IjkVideoView;

public class SurfaceCallback implements SurfaceHolder.Callback {
    public final IjkVideoView videoView;
    public SurfaceCallback(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        BasePlayer basePlayer = videoView.mediaPlayer;
        if (basePlayer != null) {
            // The cast assumes IjkPlayer. Any other BasePlayer set on the view throws
            // ClassCastException here.
            IjkPlayer player = (IjkPlayer)basePlayer;
            player.player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
