// Stand-in for the Kuaishou ad SDK (the load manager): loadNativeAd answers the listener on the
// main Looper with stand-in native ads (the scene's count, at least one), or with an error for a
// zero position id.
package app.device.info;

import android.os.Handler;
import android.os.Looper;

import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class c_2 implements c.o.a.j.a.a_2 {

    public void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.a == 0L) {
                listener.onError(-1, "position id is empty");
                return;
            }
            List<NativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.b); i++) {
                ads.add(new NativeAd() {
                });
            }
            listener.onNativeAdLoad(ads);
        });
    }
}
