package player.listener;

/**
 * 播放器状态改变时的回调
 */
public interface PlayerChangeListener {

    /**
     * 当播放器状态发生改变时，返回新的状态和之前的状态
     * @param StateType 状态改变类型
     * @param oldState 之前的状态
     * @param newState 最新的状态
     */
    void change(int StateType, int oldState, int newState);
}
