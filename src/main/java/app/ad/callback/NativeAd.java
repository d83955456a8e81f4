/*
 * Native ad type whose nested listener receives the clicked view or the shown ad.
 */
package app.ad.callback;

import android.view.View;

public interface NativeAd {
    interface NativeAdListener {
        void onAdClicked(View view, NativeAd ad);

        void onAdShow(NativeAd ad);
    }
}
