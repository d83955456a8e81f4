package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A GDT splash, handed out before its material loads: GDT splashes are fetched by the activity
 * that shows them.
 */
public class CAdDataGdtSplash extends CAdSplashData {
    public Activity activity;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config) {
        super(config);
        this.activity = activity;
    }
}
