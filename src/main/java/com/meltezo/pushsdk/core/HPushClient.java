package com.meltezo.pushsdk.core;

import android.content.Context;

import app.config.AppConfig;

/**
 * The push client's state: each platform's client id, kept in the "hpush" preferences under the
 * platform's name.
 */
public class HPushClient {

    public static void setClientId(String platform, String cid) {
        AppConfig.instance.getSharedPreferences("hpush", Context.MODE_PRIVATE).edit().putString(platform, cid).apply();
    }

    /** No alias or tag is set anywhere in the app, so there is none to send again. */
    public static void checkNeedSetAliasOrTags(Context context) {
    }
}
