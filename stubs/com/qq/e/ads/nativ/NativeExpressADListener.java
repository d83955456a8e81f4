// Stand-in for the GDT ad SDK (com.qq.e): answers a NativeExpressAD load.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeExpressADListener {
    void onADLoaded(List<NativeExpressADView> ads);

    void onNoAD(AdError error);
}
