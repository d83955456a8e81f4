package com.meltezo.adsdkgroup.model.video;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT draw video ad, shown full screen.
 */
public class CAdVideoTTDraw extends CAdVideoData {
    public TTDrawFeedAd ad;

    public CAdVideoTTDraw(TTDrawFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }

    /** Shows the ad's view in the container, in place of what it held. */
    public void renderDraw(FrameLayout container) {
        container.removeAllViews();
        container.addView(ad.getAdView());
    }
}
