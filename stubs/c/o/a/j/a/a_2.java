// Stand-in for the Kuaishou ad SDK (KsLoadManager, the type c.o.a.a_2.a() returns; app.device.info.c_2 implements it).
package c.o.a.j.a;

import app.ad.callback.AdLoadCallbacks;

public interface a_2 {

    /** loadRewardVideoAd */
    void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.RewardVideoLoadListener listener);

    /** loadFullScreenVideoAd */
    void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.FullScreenLoadListener listener);

    /** loadDrawAd */
    void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.DrawAdLoadListener listener);
}
