// Stand-in for the GDT ad SDK (com.qq.e): answers a RewardVideoAD load.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onNoAD(AdError error);
}
