/*
 * Pairs a TT express ad with its request and, in the constructor, registers on the raw ad an
 * interaction listener that forwards to this wrapper's adEventListener.
 */
package com.meltezo.adsdkgroup.model;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A TT template (express) ad. Its show, click and render failure go to the AdEventListener.
 */
public class CAdDataTTTemplate extends CAdData {
    public TTNativeExpressAd ad;

    public CAdDataTTTemplate(TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(config);
        this.ad = ad;
        // The listener reads adEventListener each time an event fires, so one set after
        // construction hears later events, and events before it are dropped.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adEventListener != null) {
                    adEventListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adEventListener != null) {
                    adEventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (adEventListener != null) {
                    adEventListener.onRenderFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }
}
