/*
 * A type that carries only a nested listener for draw-ad click and show events.
 */
package app.ad.callback;

public interface DrawAdCallback {
    interface DrawAdEventListener {
        void onAdClicked();
        void onAdShow();
    }
}
