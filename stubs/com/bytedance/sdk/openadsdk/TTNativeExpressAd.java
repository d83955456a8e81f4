// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a template (express) ad handed out
// by TTAdNative. render() answers the interaction listener with onRenderSuccess and onAdShow.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    View getExpressAdView();
}
