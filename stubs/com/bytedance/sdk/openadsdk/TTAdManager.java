// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): holds what is set and creates TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    String name;
    String appId;
    int[] directDownloadNetworkType;

    public void setName(String name) {
        this.name = name;
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public void setDirectDownloadNetworkType(int... types) {
        directDownloadNetworkType = types;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
