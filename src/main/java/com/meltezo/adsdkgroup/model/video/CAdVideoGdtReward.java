/*
 * Holds a GDT RewardVideoAD made from the config's appId and posId; only its load outcome is
 * forwarded, as onAdLoad with this wrapper or onAdFail with GDT's code and message.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * A GDT reward video ad. It loads itself when built and answers the callback with itself.
 */
public class CAdVideoGdtReward extends CAdVideoData {
    public RewardVideoAD ad;

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, final AdCallBack<CAdVideoData> callBack) {
        super(config);
        ad = new RewardVideoAD(activity, config.getAppId(), config.getPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (callBack != null) {
                    callBack.onAdLoad(CAdVideoGdtReward.this);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (callBack != null) {
                    // Code and message are joined with no separator: code 12 with "busy" gives
                    // "load gdt reward ad fail !!!12busy".
                    callBack.onAdFail("load gdt reward ad fail !!!" + adError.getErrorCode() + adError.getErrorMsg());
                }
            }
        });
        // loadAD runs after ad is assigned, so by onADLoad the wrapper handed out already holds
        // the RewardVideoAD to show.
        ad.loadAD();
    }
}
