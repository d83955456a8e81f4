// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): hands out the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getInstance(Context context) {
        return manager;
    }
}
