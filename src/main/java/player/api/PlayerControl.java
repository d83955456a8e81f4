/*
 * Control surface for a video player view: transport commands, progress and buffering queries,
 * full-screen state, and teardown.
 */
package player.api;

public interface PlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    int getBufferedPercentage();

    void toggleFullScreen();

    boolean isFullScreen();

    void stop();

    void release();
}
