/*
 * Two static logging helpers gated by a shared level, joining their arguments with
 * AppUtils2.joinNonNull.
 */
package app.util2;

import android.util.Log;

import app.constants.AppConstants;
import app.util.AppUtils2;

public class Logger {

    /**
     * Compared against android.util.Log levels. The default WARN lets error print and silences
     * debug; VERBOSE enables both.
     */
    public static int level = Log.WARN;
    public static String tag = AppConstants.APP_NAME;

    public static void debug(String tag, Object... objects) {
        if(level <= Log.VERBOSE) {
            Log.d(tag, AppUtils2.joinNonNull(objects));
        }
    }

    public static void error(String tag, Object... objects) {
        if(level <= Log.WARN) {
            Log.e(tag, AppUtils2.joinNonNull(objects));
        }
    }
}
