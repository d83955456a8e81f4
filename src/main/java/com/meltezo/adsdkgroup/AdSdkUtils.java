/*
 * Installs wrapper listeners on ad data objects that pass a chosen set of events on to one
 * caller-supplied listener. Each wrapper checks the caller's listener for null on every event, so
 * passing null is allowed and simply drops the events. The video path installs one reward
 * listener. The image path installs three listeners, for video, ad events and downloads, all
 * feeding a single ImageAdListener. Installing replaces whatever listener of that kind the data
 * object already had.
 */
package com.meltezo.adsdkgroup;

import android.view.View;

import com.meltezo.adsdkgroup.callback.AdEventListener;
import com.meltezo.adsdkgroup.callback.DownLoadListener;
import com.meltezo.adsdkgroup.callback.ImageAdListener;
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener;
import com.meltezo.adsdkgroup.callback.VideoAdListener;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

public class AdSdkUtils {
    /**
     * Delegates to the four-argument form with defaultAd set to false and a fixed adPage.
     */
    public static void addVideoDefaultHit(final CAdVideoData data, final RewardVideoAdListener rewardVideoAdListener) {
        addVideoDefaultHit(data, rewardVideoAdListener, false, "");
    }

    /**
     * data and its config must be non-null, or the getConfig calls throw NullPointerException.
     * Only onAdClose and onVideoComplete reach the caller's listener; show, click, skip, download
     * and install events stop inside the wrapper.
     */
    public static void addVideoDefaultHit(final CAdVideoData data, final RewardVideoAdListener rewardVideoAdListener, final boolean defaultAd, final String adPage) {

        data.getConfig().getcHAdId();
        data.getConfig().getcHAdType();
        data.getConfig().getAdPage();
        data.setRewardAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdShow() {
            }


            @Override
            public void onAdClose() {
                // The null check lets callers pass no listener without any of these callbacks
                // failing.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }


            @Override
            public void onVideoComplete() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onVideoComplete();
                }
            }


            @Override
            public void onDownloadStart() {
            }


            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }


            @Override
            public void onAdClick() {
            }

            @Override
            public void onSkipped() {
            }
        });
    }

    /**
     * Sets three listeners on data, all forwarding to imageAdListener, so the caller receives
     * video, ad-event and download callbacks in one place.
     */
    public static void addImageAdDefaultHit(final CAdData data, final int width, final int hight, final String position, final boolean defaultAd, final int type, final ImageAdListener imageAdListener) {


        data.setVideoAdListener(new VideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {
                if (imageAdListener != null) {
                    imageAdListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused() {
                if (imageAdListener != null) {
                    imageAdListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (imageAdListener != null) {
                    imageAdListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoError(String stringId) {
                if (imageAdListener != null) {
                    imageAdListener.onVideoError(stringId);
                }
            }

            @Override
            public void onVideoComplete() {
                if (imageAdListener != null) {
                    imageAdListener.onVideoComplete();
                }
            }

            // Video failures also reach the caller here, through onAdFailed.
            @Override
            public void onAdFailed() {
                if (imageAdListener != null) {
                    imageAdListener.onAdFailed();
                }
            }

            // Click, show and close from the video listener are not passed on; the caller gets
            // show and click only from the event listener below.
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }
        });


        // Passes on every ad event except onRenderFail.
        data.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdShow() {
                if (imageAdListener != null) {
                    imageAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick(View view) {
                if (imageAdListener != null) {
                    imageAdListener.onAdClick(view);
                }
            }

            @Override
            public void onAdCreativeClick() {
                if (imageAdListener != null) {
                    imageAdListener.onAdCreativeClick();
                }
            }

            // The remaining time is forwarded unchanged, in the same unit as it arrives.
            @Override
            public void onAdTick(long millisUntilFinished) {
                if (imageAdListener != null) {
                    imageAdListener.onAdTick(millisUntilFinished);
                }
            }

            @Override
            public void onAdSkip() {
                if (imageAdListener != null) {
                    imageAdListener.onAdSkip();
                }
            }

            @Override
            public void onADStatusChanged() {
                if (imageAdListener != null) {
                    imageAdListener.onADStatusChanged();
                }
            }

            @Override
            public void timeOver() {
                if (imageAdListener != null) {
                    imageAdListener.timeOver();
                }
            }

            @Override
            public void onApiClose() {
                if (imageAdListener != null) {
                    imageAdListener.onApiClose();
                }
            }

            @Override
            public void onRenderFail() {

            }
        });


        // Forwards all seven download callbacks with their arguments unchanged; for example,
        // onDownloading(512, 2048) reaches the caller as the same pair.
        data.setDownLoadListener(new DownLoadListener() {
            @Override
            public void onDownloading(long downLoadK, long total) {
                if (imageAdListener != null) {
                    imageAdListener.onDownloading(downLoadK, total);
                }
            }

            @Override
            public void onIdle() {
                if (imageAdListener != null) {
                    imageAdListener.onIdle();
                }
            }

            @Override
            public void onInstalled() {
                if (imageAdListener != null) {
                    imageAdListener.onInstalled();
                }
            }

            @Override
            public void onDownLoadStart(String fileName, String appName) {
                if (imageAdListener != null) {
                    imageAdListener.onDownLoadStart(fileName, appName);
                }
            }

            @Override
            public void onDownloadFinished() {
                if (imageAdListener != null) {
                    imageAdListener.onDownloadFinished();
                }
            }

            @Override
            public void onDownloadFailed() {
                if (imageAdListener != null) {
                    imageAdListener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadPaused() {
                if (imageAdListener != null) {
                    imageAdListener.onDownloadPaused();
                }
            }
        });
    }


}
