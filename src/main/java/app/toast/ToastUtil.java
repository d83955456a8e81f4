package app.toast;

import app.util.AppUtils2;

/**
 * Short messages to the user, one at a time.
 */
public class ToastUtil {

    public static void show(String text) {
        AppUtils2.showToastOnce(text);
    }
}
