/*
 * Empty marker interfaces typing BasePlayer's listener slots; MediaPlayerWrapper casts each to a
 * concrete class before use.
 */
package video.player;

public interface PlayerCallbacks {

    interface PreparedListener {
    }

    interface BufferingListener {
    }

    interface CompletionListener {
    }

    interface VideoSizeListener {
    }

    interface ErrorListener {
    }

    interface InfoListener {
    }

}
