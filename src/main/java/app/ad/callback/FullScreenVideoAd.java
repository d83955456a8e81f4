/*
 * Playback lifecycle listener for full-screen video ads: start, end, skip, click, dismiss and
 * errors.
 */
package app.ad.callback;

public interface FullScreenVideoAd {
    interface FullScreenVideoListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        /**
         * Errors arrive as two separate int codes.
         */
        void onVideoPlayError(int extraCode, int errorCode);

        void onVideoPlayStart();
    }
}
