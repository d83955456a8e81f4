// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad handed out by TTAdNative.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTDrawFeedAd {
    /** The ad's view: in the stand-in a plain placeholder. */
    View getAdView();
}
