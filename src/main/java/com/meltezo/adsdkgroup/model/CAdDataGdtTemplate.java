/*
 * Requests one GDT NativeExpressAD view sized from the config's width and height; on success it
 * keeps the first view in adView before handing this wrapper to the callback, while no view or a
 * load error becomes onAdFail.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.BArr;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * A GDT template ad. It loads itself when built and answers the callback with itself.
 */
public class CAdDataGdtTemplate extends CAdData {
    public NativeExpressADView adView;

    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, final AdCallBack<CAdData> callBack) {
        super(config);
        // loadAD(1) asks for a single ad; the NativeExpressAD object itself is not kept, only the
        // view it delivers.
        new NativeExpressAD(activity, new ADSize(config.getAdWidth(), config.getAdHight()), config.getAppId(), config.getPosId(),
                new NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Without a callback the loaded view is dropped too, and adView stays
                        // null.
                        if (callBack == null) {
                            return;
                        }
                        if (BArr.empty(list)) {
                            callBack.onAdFail("no gdt template ad !!!");
                            return;
                        }
                        // Only the first view is kept; any others in the list are ignored.
                        adView = list.get(0);
                        callBack.onAdLoad(CAdDataGdtTemplate.this);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (callBack != null) {
                            // Code and message are appended with no separator: code 12 with "busy"
                            // gives "load gdt template ad fail !!!12busy".
                            callBack.onAdFail("load gdt template ad fail !!!" + adError.getErrorCode() + adError.getErrorMsg());
                        }
                    }
                }).loadAD(1);
    }
}
