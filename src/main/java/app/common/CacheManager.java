package app.common;

import java.io.File;

import app.config.AppConfig;

/**
 * The app's cache folders. webCache holds what the web pages keep: the app's cache folder
 * "webview".
 */
public class CacheManager {

    public static class InstanceHolder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public File webCache = new File(AppConfig.instance.getCacheDir(), "webview");

    /** Empties the folder; the folder stays. */
    public void clear(File cache) {
        FileCache.getInstance().clearDirectory(cache.getPath(), false);
    }

    /** Makes the cache folders again where they are missing. */
    public void refresh() {
        webCache.mkdirs();
    }
}
