package com.meltezo.adsdkgroup.utils;

import android.content.Context;

import com.meltezo.adsdkgroup.AdSDK;

import java.io.File;

public class FileUtil {
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Renames the file within its folder; the renamed file, or the same file if renaming failed.
     */
    public static File rename(File file, String newName) {
        File renamed = new File(file.getParentFile(), newName);
        return file.renameTo(renamed) ? renamed : file;
    }

    /** The app's label. */
    public static String getAppName() {
        Context context = AdSDK.instance().getApplication();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
