/*
 * Abstract base holding the six optional listener slots that MediaPlayerWrapper reads when its
 * player reports events; timed text and seek completion are fixed no-ops.
 */
package video.player;

import android.media.TimedText;

public abstract class BasePlayer implements PlayerCallbacks {

    public PreparedListener preparedListener;

    public BufferingListener bufferingListener;

    public CompletionListener completionListener;

    public VideoSizeListener sizeListener;

    public ErrorListener errorListener;

    public InfoListener infoListener;

    public final void onTimedText(TimedText text) {
    }

    public final void onSeekComplete() {
    }

    /**
     * Nulls every slot, so later player events find no listener and are dropped.
     */
    public void clearListeners() {
        this.preparedListener = null;
        this.bufferingListener = null;
        this.completionListener = null;
        this.sizeListener = null;
        this.errorListener = null;
        this.infoListener = null;
    }
}
