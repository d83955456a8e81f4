/*
 * Receives events of one video ad, from its video download to its close.
 */
package com.meltezo.adsdkgroup.callback;

public interface AdVideoCallBack {
    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void playCompletion();

    void onAdShow();

    void onAdClick();

    void onAdClose(float extra);
}
