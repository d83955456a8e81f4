/*
 * Abstract playback engine. A subclass creates its native player in init, takes a source from a
 * path with headers or from an asset descriptor, prepares asynchronously, and reports outcomes
 * through the shared listener field. In IjkPlayer, init must run before the other calls, because
 * they all use the player it creates.
 */
package player.ijk;

import android.content.res.AssetFileDescriptor;

import java.util.Map;

import player.listener.PlayerEventListener;

/**
 * 播放内核基类
 */
public abstract class BasePlayer {
    /**
     * Must be set before playback starts. IjkPlayer calls it from its error paths and event
     * callbacks without a null check.
     */
    public PlayerEventListener listener;

    /**
     * 内核初始化
     */
    public abstract void init();

    /**
     * 设置播放地址
     */
    public abstract void setDataSource(String path, Map<String, String> headers);

    /**
     * @param hardware 是否开启硬解码
     */
    public abstract void setHardwareDecode(boolean hardware);

    /**
     * 设置播放资源
     */
    public abstract void setDataSource(AssetFileDescriptor fd);

    /**
      异步准备视频
     */
    public abstract void prepare();

    /**
     * pause
     */
    public abstract void pause();

    /**
     * 拖动到指定位置播放
     */
    public abstract void seekTo(long msec);
}
