package ad.helper;

import android.content.Context;

import app.config.AppConfig;

/**
 * Gives the application context: the App held in AppConfig.
 */
public class AdSdkProvider {

    private static final AdSdkProvider INSTANCE = new AdSdkProvider();

    public static Context getContext() {
        return AppConfig.instance;
    }

    /** The provider once the KS SDK has its context (AdSDK.setKsAppId), else null. */
    public static AdSdkProvider getInstance() {
        return a_2.c() != null ? INSTANCE : null;
    }
}
