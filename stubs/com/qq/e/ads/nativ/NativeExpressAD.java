// Stand-in for the GDT ad SDK (com.qq.e): each load answers the listener on the main Looper with
// stand-in template ad views (the count asked for, at least one), or with an AdError for an empty
// app or position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Context context;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(-1, "app id or position id is empty"));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeExpressADView(context));
            }
            listener.onADLoaded(ads);
        });
    }
}
