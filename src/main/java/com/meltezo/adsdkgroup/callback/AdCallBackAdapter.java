/*
 * Gives empty default bodies for the video and ad event callbacks, so a subclass overrides only
 * the events it needs and implements any remaining interface members itself.
 */
package com.meltezo.adsdkgroup.callback;

public abstract class AdCallBackAdapter<AD> implements AdCallBack<AD>, AdVideoCallBack {
    public void onVideoDownloadSuccess() {
    }

    public void onVideoDownloadFailed() {

    }

    public void playCompletion() {
    }

    public void onAdShow() {
    }

    public void onAdClick() {
    }

    public void onAdClose(float extra) {
    }
}
