// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): init keeps the configuration it is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    static TTAdConfig config;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }
}
