/*
 * Receives events of one shown ad; CAdDataTTTemplate forwards its show, click and render failure
 * through onAdShow, onAdClick and onRenderFail.
 */
package com.meltezo.adsdkgroup.callback;

import android.view.View;

public interface AdEventListener {
    void onAdShow();

    void onAdClick(View view);

    void onAdCreativeClick();

    void onAdTick(long millisUntilFinished);

    void onAdSkip();

    void onADStatusChanged();

    void timeOver();

    void onApiClose();

    void onRenderFail();
}
