package app.util2.storage;

import java.io.File;

import app.constants.AppConstants;

/**
 * The app's folders on the external storage.
 */
public class CacheDirs {
    /** The cached files, "cvideo/cache" under the external storage. */
    public static String cacheDirName = AppConstants.APP_NAME + File.separator + "cache";
}
