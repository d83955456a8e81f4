/*
 * Four load-listener contracts, one each for reward video, full-screen video, native and draw ads.
 * Every listener pairs onError(code, message) with a success method that delivers a list of loaded
 * ads. The @MainThread annotations mean implementations expect to be called on the UI thread.
 */
package app.ad.callback;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import java.util.List;

public interface AdLoadCallbacks {

    interface RewardVideoLoadListener {
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onRewardVideoAdLoad(@Nullable List<RewardVideoAd> ad);
    }

    interface FullScreenLoadListener {
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onFullScreenVideoAdLoad(@Nullable List<FullScreenVideoAd> ad);
    }

    interface NativeAdLoadListener {
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onNativeAdLoad(@Nullable List<NativeAd> ad);
    }

    interface DrawAdLoadListener {
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onDrawAdLoad(@Nullable List<DrawAdCallback> ad);
    }
}
