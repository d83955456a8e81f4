/*
 * Process-wide holder for the video view that is currently playing, reached through getInstance.
 * pause and release forward to that view when one is set. setPlayerId clears the released flag
 * whenever a different id arrives. lastPlayerId is static and so shared across instances.
 */
package player.ijk;

import com.meltezo.player.base.player.IjkVideoView;

/**
 * PlayManager
 * 播放器管理器
 * 只支持单实例
 */

public class PlayerManager {
    // 上次播放的ID
    public static int lastPlayerId;
    public boolean released = false;

    // 当前播放的VideoView
    public IjkVideoView currentView;

    public static PlayerManager instance;
    public static PlayerManager getInstance() {
        if (instance == null) {
            // The second check inside the lock skips creation when another thread made the
            // instance while this one waited.
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public void pause() {
        if (currentView != null) {
            currentView.pause();
        }
    }

    public void release() {
        if (currentView != null) {
            currentView.release();
        }
    }

    /**
     * 设置播放器的id
     */
    public void setPlayerId(int playerId){
        // id 变化时重置状态
        if(lastPlayerId != playerId){
            // With a last id of 5 and a new id of 7, released is cleared. Calling again with 7
            // leaves it as it is.
            released = false;
        }

        lastPlayerId = playerId;
    }
}
