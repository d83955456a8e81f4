/*
 * Declares only a nested listener for surface lifecycle events, and each callback receives the
 * surface that raised it.
 */
package video.surface;

public interface VideoSurface {

    public interface StateListener {
        void onFailed(VideoSurface surface);

        void onFinished(VideoSurface surface);

        void onProgress(VideoSurface surface, int progress);

        void onReady(VideoSurface surface);

        void onSizeChanged(VideoSurface surface, int width, int height);
    }

}
