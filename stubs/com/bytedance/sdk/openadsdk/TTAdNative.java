// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): each load answers its listener on the
// main Looper with stand-in ads (the slot's count, at least one), or with an error for an empty code id.
// Ad views are plain placeholders (a solid-coloured View).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, whose loads fetch ads from its server, every load here is answered later on the
 * main Looper with no network request; only the slot's code id and ad count are read, so sizes,
 * orientation, user id and ad type change nothing.
 */
public class TTAdNative {

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private static final int ERROR_CODE = -1;
    private static final String ERROR_MESSAGE = "code id is empty";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                View view = placeholder();
                ads.add(() -> view);
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new ExpressAd(placeholder()));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new TTFeedAd() {
                });
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count(slot); i++) {
                ads.add(new TTNativeAd() {
                });
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd() {
            });
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            listener.onRewardVideoAdLoad(new RewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    /**
     * timeoutMs is ignored and onTimeout is never called, whereas the SDK reports a timeout when
     * the splash ad is not ready in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd() {
            });
        });
    }

    private View placeholder() {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /** render() renders at once and shows. */
    static class ExpressAd implements TTNativeExpressAd {
        final View view;
        ExpressAdInteractionListener listener;

        ExpressAd(View view) {
            this.view = view;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Reports success at once, with the view's current size, which stays 0 by 0 until the view
         * is laid out; the SDK renders the template asynchronously.
         */
        @Override
        public void render() {
            if (listener != null) {
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
                listener.onAdShow(view, 0);
            }
        }

        @Override
        public View getExpressAdView() {
            return view;
        }
    }

    /** Showing plays the video through to its end and closes. */
    static class RewardVideoAd implements TTRewardVideoAd {
        RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Fires the three callbacks in a row and shows nothing on screen, never calling
         * onAdVideoBarClick or onSkippedVideo, where the SDK opens its own player activity.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
