/*
 * Playback lifecycle listener for reward video ads, including onRewardVerify when the reward is
 * confirmed.
 */
package app.ad.callback;

public interface RewardVideoAd {
    interface RewardVideoListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int extraCode, int errorCode);

        void onVideoPlayStart();
    }
}
