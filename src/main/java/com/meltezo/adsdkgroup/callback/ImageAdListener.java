/*
 * Carries the methods of DownLoadListener, of AdEventListener without onRenderFail, and of
 * VideoAdListener without its no-argument onAdClick and onAdClose, but extends none of them, so an
 * implementation cannot be passed where those types are asked for.
 */
package com.meltezo.adsdkgroup.callback;

import android.view.View;

/**
 * What a feed ad's caller hears: its video, its events and its app download.
 */
public interface ImageAdListener {
    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoError(String stringId);

    void onVideoComplete();

    void onAdFailed();

    void onAdShow();

    void onAdClick(View view);

    void onAdCreativeClick();

    void onAdTick(long millisUntilFinished);

    void onAdSkip();

    void onADStatusChanged();

    void timeOver();

    void onApiClose();

    void onDownloading(long downLoadK, long total);

    void onIdle();

    void onInstalled();

    void onDownLoadStart(String fileName, String appName);

    void onDownloadFinished();

    void onDownloadFailed();

    void onDownloadPaused();
}
