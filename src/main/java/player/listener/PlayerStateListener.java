package player.listener;

/**
 * 播放器状态监听器
 */
public interface PlayerStateListener {

    /**
     * 播放器状态改变
     */
    void onPlayerStateChanged(int screenState);

    /**
     * 播放状态改变
     */
    void onPlayStateChanged(int playState);
}
