package app.common;

import com.bumptech.glide.Glide;

import java.io.File;

import app.config.AppConfig;

/**
 * The app's cached images and files: the images held in memory (Glide's) and folders of files.
 */
public class FileCache {

    public static class InstanceHolder {
        public static final FileCache INSTANCE = new FileCache();
    }

    public static FileCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Drops the images held in memory; on the main thread. */
    public void clearMemory() {
        Glide.get(AppConfig.instance).clearMemory();
    }

    /** Deletes everything under path, and the folder itself when deleteSelf is set. */
    public void clearDirectory(String path, boolean deleteSelf) {
        delete(new File(path), deleteSelf);
    }

    public void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
