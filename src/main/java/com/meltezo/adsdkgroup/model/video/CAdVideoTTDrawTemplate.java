package com.meltezo.adsdkgroup.model.video;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT draw template video ad, shown full screen once rendered.
 */
public class CAdVideoTTDrawTemplate extends CAdVideoData {
    public TTNativeExpressAd ad;

    public CAdVideoTTDrawTemplate(TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
    }

    /**
     * Renders the ad; its view goes into the container, in place of what it held. Show and click
     * go to the reward listener.
     */
    public void renderDraw(final FrameLayout container) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                container.addView(view);
            }
        });
        ad.render();
    }
}
