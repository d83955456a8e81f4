/*
 * Passes an a_2 built from the config's posId, together with a DrawAdLoadListener, to
 * c.o.a.a_2.a().a, and answers the callback from that listener: the first DrawAdCallback of the
 * list as this wrapper, or a failure message.
 */
package com.meltezo.adsdkgroup.model.video;

import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.DrawAdCallback;
import c.o.a.n.a.a_2;

import com.kwad.sdk.draw.view.c_2;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;

import java.util.List;

/**
 * A KS draw video ad. It loads itself when built and answers the callback with itself.
 */
public class CAdVideoKsDraw extends CAdVideoData {
    public DrawAdCallback ad;

    public CAdVideoKsDraw(BaseAdRequestConfig config, final AdCallBack<CAdVideoData> callBack) {
        super(config);
        // An id that BStr.empty reports empty becomes 0; any other id must parse as a decimal
        // long, e.g. "7012" gives 7012, or Long.parseLong throws NumberFormatException out of the
        // constructor before any callback is heard.
        a_2 scene = new a_2(BStr.empty(config.getPosId()) ? 0 : Long.parseLong(config.getPosId()));
        c.o.a.a_2.a().a(scene, new AdLoadCallbacks.DrawAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // The error code is dropped; only message follows the prefix.
                    callBack.onAdFail("load ks draw video ad fail !!!" + message);
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<DrawAdCallback> list) {
                if (callBack == null) {
                    return;
                }
                // The list is annotated nullable; a list BArr.empty judges empty fails with its
                // own message.
                if (BArr.empty(list)) {
                    callBack.onAdFail("no ks draw video ad !!!");
                    return;
                }
                // Only the first ad is kept; the rest of the list is ignored.
                ad = list.get(0);
                callBack.onAdLoad(CAdVideoKsDraw.this);
            }
        });
    }

    /** Shows the ad in a KS draw-ad view in the container, in place of what it held. */
    public void renderDraw(FrameLayout container) {
        container.removeAllViews();
        container.addView(new c_2(container.getContext()));
    }
}
