/*
 * Implements every RewardVideoAdListener event as a no-op, so a caller can subclass it and
 * override only what it cares about, such as onVideoComplete or onAdClose.
 */
package com.meltezo.adsdkgroup.callback;

public class RewardListener implements RewardVideoAdListener {

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onVideoComplete() {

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
    public void onAdClose() {

    }

    @Override
    public void onSkipped() {
    }
}
