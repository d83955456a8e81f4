package app.base.common.config;

/**
 * The app's settings. WeChatLogin loads them before it builds its login state; nothing in the code
 * reads a setting from here, so load() has nothing to read.
 */
public class AppSettings {

    public static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public void load() {
    }
}
