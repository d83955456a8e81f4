/*
 * Passes an a_2 built from the config's posId, with a RewardVideoLoadListener, to c.o.a.a_2.a().a;
 * the listener answers the callback with this wrapper holding the first RewardVideoAd, or with a
 * failure message.
 */
package com.meltezo.adsdkgroup.model.video;

import android.support.annotation.Nullable;

import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.RewardVideoAd;
import c.o.a.n.a.a_2;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;

import java.util.List;

/**
 * A KS reward video ad. It loads itself when built and answers the callback with itself.
 */
public class CAdVideoKsReward extends CAdVideoData {
    public RewardVideoAd ad;

    public CAdVideoKsReward(BaseAdRequestConfig config, final AdCallBack<CAdVideoData> callBack) {
        super(config);
        // BStr.empty ids become 0; any other id goes through Long.parseLong, so "7012" gives 7012
        // while a non-numeric id throws NumberFormatException from the constructor before any
        // callback.
        a_2 scene = new a_2(BStr.empty(config.getPosId()) ? 0 : Long.parseLong(config.getPosId()));
        c.o.a.a_2.a().a(scene, new AdLoadCallbacks.RewardVideoLoadListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // Only message is appended to the prefix; the code is dropped.
                    callBack.onAdFail("load ks reward video ad fail !!!" + message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<RewardVideoAd> list) {
                if (callBack == null) {
                    return;
                }
                // A list BArr.empty judges empty fails with its own message.
                if (BArr.empty(list)) {
                    callBack.onAdFail("no ks reward video ad !!!");
                    return;
                }
                // The first ad is kept; the rest are ignored.
                ad = list.get(0);
                callBack.onAdLoad(CAdVideoKsReward.this);
            }
        });
    }
}
