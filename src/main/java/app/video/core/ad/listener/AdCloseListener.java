package app.video.core.ad.listener;

/**
 * Told when an ad page that ran its countdown to the end is closed.
 */
public interface AdCloseListener {
    void onClose();
}
