package player.listener;

/**
 * 底层播放器返回的信息
 */

public interface PlayerEventListener {
    /**
     * prepared call back
     */
    void onPrepared();

    /**
     * 定位成功的回调
     */
    void onSeekComplete();

    /**
     * 视频播放结束的回调
     */
    void onCompletion();

    /**
     * 视频播放失败的回调
     */
    void onError();

    /**
     * 播放信息的回调
     */
    void onInfo(int what, int extra);

    /**
     * video size changed
     */
    void onVideoSizeChanged(int width, int height);
}
