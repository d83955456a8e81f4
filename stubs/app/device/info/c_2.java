// Stand-in for the Kuaishou ad SDK (the load manager): each load answers its listener on the main
// Looper with stand-in ads (native: the scene's count, at least one; reward, full screen, draw: one),
// or with an error for a zero position id.
package app.device.info;

import android.os.Handler;
import android.os.Looper;

import app.ad.callback.AdLoadCallbacks;
import app.ad.callback.DrawAdCallback;
import app.ad.callback.FullScreenVideoAd;
import app.ad.callback.NativeAd;
import app.ad.callback.RewardVideoAd;

import java.util.ArrayList;
import java.util.Collections;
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

    @Override
    public void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.RewardVideoLoadListener listener) {
        answer(scene, () -> listener.onRewardVideoAdLoad(Collections.singletonList(new RewardVideoAd() {
        })), listener::onError);
    }

    @Override
    public void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.FullScreenLoadListener listener) {
        answer(scene, () -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new FullScreenVideoAd() {
        })), listener::onError);
    }

    @Override
    public void a(c.o.a.n.a.a_2 scene, AdLoadCallbacks.DrawAdLoadListener listener) {
        answer(scene, () -> listener.onDrawAdLoad(Collections.singletonList(new DrawAdCallback() {
        })), listener::onError);
    }

    interface Error {
        void onError(int code, String message);
    }

    private static void answer(c.o.a.n.a.a_2 scene, Runnable load, Error error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.a == 0L) {
                error.onError(-1, "position id is empty");
            } else {
                load.run();
            }
        });
    }
}
