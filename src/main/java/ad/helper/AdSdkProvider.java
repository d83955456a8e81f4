package ad.helper;

import android.content.Context;

import app.config.AppConfig;

/**
 * Gives the application context: the App held in AppConfig.
 */
public class AdSdkProvider {

    public static Context getContext() {
        return AppConfig.instance;
    }
}
