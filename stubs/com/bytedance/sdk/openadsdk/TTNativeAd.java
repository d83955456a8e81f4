// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad handed out by TTAdNative.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}
