package video.surface;

public interface VideoSurface {

    /**
     * Each callback receives, as its first argument, the surface that raised it.
     */
    public interface StateListener {
        void onFailed(final VideoSurface p0);

        void onFinished(final VideoSurface p0);

        void onProgress(final VideoSurface p0, final int p1);

        void onReady(final VideoSurface p0);

        void onSizeChanged(final VideoSurface p0, final int p1, final int p2);
    }

}
