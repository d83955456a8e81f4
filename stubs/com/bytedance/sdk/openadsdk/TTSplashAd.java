// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a splash ad handed out by TTAdNative.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
