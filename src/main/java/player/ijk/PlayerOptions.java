/*
 * Settings for creating a player: playback flags, display flags, and the BasePlayer engine to use.
 * The single-argument constructor leaves every flag false and player null. The copy constructor
 * takes every field from an existing options object.
 */
package player.ijk;

/**
 *创建播放器需要的基础配置项
 */
public class PlayerOptions {
    public boolean autoPlay;// 是否自动播放
    public boolean looping; // 单曲循环
    public boolean muted;// 是否静音
    public boolean controlsShown;
    public boolean fullScreen;
    public boolean landscape;
    public boolean keepScreenOn;
    public boolean useTextureView;

    public PlayerOptions(PlayerOptionsBuilder builder){
    }

    public PlayerOptions(PlayerOptions options, PlayerOptionsBuilder builder) {
        // 复制已有配置
        this.autoPlay = options.autoPlay;
        this.looping = options.looping;
        this.muted = options.muted;
        this.controlsShown = options.controlsShown;
        this.fullScreen = options.fullScreen;
        this.landscape = options.landscape;
        // The player reference is shared, not duplicated, so both options objects point to the
        // same engine.
        this.player = options.player;
        this.keepScreenOn = options.keepScreenOn;
        this.useTextureView = options.useTextureView;
    }

    public BasePlayer player = null;

}
