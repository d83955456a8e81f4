/*
 * Passes an a_2 built from the config's posId, with a FullScreenLoadListener, to c.o.a.a_2.a().a;
 * that listener answers the callback with this wrapper holding the first FullScreenVideoAd, or
 * with a failure message.
 */
package com.meltezo.adsdkgroup.model.video;

import android.support.annotation.Nullable;

import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.FullScreenVideoAd;
import c.o.a.n.a.a_2;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;

import java.util.List;

/**
 * A KS full screen video ad. It loads itself when built and answers the callback with itself.
 */
public class CAdVideoKsFull extends CAdVideoData {
    public FullScreenVideoAd ad;

    public CAdVideoKsFull(BaseAdRequestConfig config, final AdCallBack<CAdVideoData> callBack) {
        super(config);
        // An empty id, as BStr.empty reports it, becomes 0; otherwise Long.parseLong must accept
        // it, e.g. "7012" gives 7012, or NumberFormatException leaves the constructor and no
        // callback fires.
        a_2 scene = new a_2(BStr.empty(config.getPosId()) ? 0 : Long.parseLong(config.getPosId()));
        c.o.a.a_2.a().a(scene, new AdLoadCallbacks.FullScreenLoadListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // Only message is appended; the code is not reported.
                    callBack.onAdFail("load ks full screen video ad fail !!!" + message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<FullScreenVideoAd> list) {
                if (callBack == null) {
                    return;
                }
                // An empty list, as BArr.empty judges it, fails with its own message.
                if (BArr.empty(list)) {
                    callBack.onAdFail("no ks full screen video ad !!!");
                    return;
                }
                // The first ad is kept; any others are ignored.
                ad = list.get(0);
                callBack.onAdLoad(CAdVideoKsFull.this);
            }
        });
    }
}
