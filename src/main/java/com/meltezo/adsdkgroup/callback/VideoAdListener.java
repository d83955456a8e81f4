/*
 * Receives playback and lifecycle events of one video ad; CAdData keeps one, set through
 * setVideoAdListener.
 */
package com.meltezo.adsdkgroup.callback;

public interface VideoAdListener {
    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoError(String stringId);

    void onVideoComplete();

    void onAdFailed();

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
