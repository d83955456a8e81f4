/*
 * Lists the lifecycle events of a rewarded video ad: show, click, playback end, download, install,
 * close and skip.
 */
package com.meltezo.adsdkgroup.callback;

public interface RewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onDownloadStart();

    void onDownloadFinished();

    void onInstalled();

    void onAdClose();

    void onSkipped();
}
