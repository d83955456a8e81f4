package common.tools.log;

import android.util.Log;

/**
 * Debug log lines under the caller's tag.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
