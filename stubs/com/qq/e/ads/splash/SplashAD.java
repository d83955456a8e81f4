// Stand-in for the GDT ad SDK (com.qq.e): a splash position; preLoad fetches its material ahead,
// which the stand-in has none of.
package com.qq.e.ads.splash;

import android.app.Activity;

public class SplashAD {

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
    }

    public void preLoad() {
    }
}
