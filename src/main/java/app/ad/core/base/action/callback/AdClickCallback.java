package app.ad.core.base.action.callback;

/**
 * Told when an ad click has been handled (AdHelper.handleAdClick).
 */
public interface AdClickCallback {

    void onAdClicked();
}
