/*
 * Wraps one Android MediaPlayer and routes all of its events through the inner PlayerListener.
 * That listener casts the inherited listener fields to the b_2$a to b_2$f classes, writes state
 * codes straight into field a of their this$0 object, hands each new code to g.a and logs it
 * through AdHelper. The constructor builds and wires the player. Listener fields start null, so
 * events are ignored until they are assigned. release resets the player, closes any
 * MediaDataSource and clears the listeners, but keeps the inner listener registered so the wrapper
 * can be reused.
 */
package video.player;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.text.TextUtils;

import ad.helper.AdHelper;

import com.kwad.sdk.c.g.e.b_2$a;
import com.kwad.sdk.c.g.e.b_2$b;
import com.kwad.sdk.c.g.e.b_2$c;
import com.kwad.sdk.c.g.e.b_2$d;
import com.kwad.sdk.c.g.e.b_2$e;
import com.kwad.sdk.c.g.e.b_2$f;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerWrapper extends BasePlayer {

    /**
     * Held only while the MediaPlayer is constructed; no other code here takes it.
     */
    public final Object lock = new Object();

    /**
     * Single listener registered for all eight MediaPlayer callback types; it is created once and
     * reused after release.
     */
    public final PlayerListener listener;

    public final MediaPlayer player;

    /**
     * Closed and set to null by both release and closeDataSource; an IOException on close is
     * printed, not thrown.
     */
    public MediaDataSource dataSource;

    /**
     * reset returns the player to its idle state rather than freeing it, so the same wrapper can
     * take a new data source afterwards.
     */
    public void release() {
        try {
            // An IllegalStateException from reset is ignored so the source close and listener
            // clearing below still run.
            this.player.reset();
        } catch (IllegalStateException ignored) {
        }

        if (this.dataSource != null) {
            try {
                this.dataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.dataSource = null;
        }

        this.preparedListener = null;
        this.bufferingListener = null;
        this.completionListener = null;
        this.sizeListener = null;
        this.errorListener = null;
        this.infoListener = null;
        // Registers the inner listener on the player again, so callback routing stays in place for
        // the next use; callbacks stay inert until listener fields are assigned again.
        this.attachListeners();
    }

    /**
     * Narrows msec to int for MediaPlayer.seekTo; values beyond the int range wrap instead of
     * failing.
     */
    public void seekTo(long msec) {
        this.player.seekTo((int) msec);
    }

    public void setDataSource(String path) throws IOException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            this.player.setDataSource(uri.getPath());
        } else {
            this.player.setDataSource(path);
        }

    }

    /**
     * Creates the player under lock, selects the music audio stream, then creates and registers
     * the listener; listener fields stay null here.
     */
    public MediaPlayerWrapper() {
        synchronized (this.lock) {
            this.player = new MediaPlayer();
        }

        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.listener = new PlayerListener(this);
        this.attachListeners();
    }

    /**
     * Each setter replaces any earlier listener of that type, so calling this again after release
     * does not stack registrations.
     */
    public final void attachListeners() {
        this.player.setOnPreparedListener(this.listener);
        this.player.setOnBufferingUpdateListener(this.listener);
        this.player.setOnCompletionListener(this.listener);
        this.player.setOnSeekCompleteListener(this.listener);
        this.player.setOnVideoSizeChangedListener(this.listener);
        this.player.setOnErrorListener(this.listener);
        this.player.setOnInfoListener(this.listener);
        this.player.setOnTimedTextListener(this.listener);
    }

    /**
     * Same source cleanup as release, without touching the player or the listener fields.
     */
    public final void closeDataSource() {
        if (this.dataSource != null) {
            try {
                this.dataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.dataSource = null;
        }

    }

    /**
     * One object implements every callback; each method first checks that the weakly held wrapper
     * still exists, then acts only if the matching listener field on the enclosing wrapper is set.
     */
    public class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnTimedTextListener {
        /**
         * When the reference is cleared, every callback returns early, and onError and onInfo
         * report false.
         */
        public final WeakReference<MediaPlayerWrapper> ownerRef;

        public PlayerListener(MediaPlayerWrapper player) {
            this.ownerRef = new WeakReference<>(player);
        }

        /**
         * Moves the state to 2 (logged as STATE_PREPARED), starts playback at once, then applies
         * up to two seeks.
         */
        public void onPrepared(MediaPlayer mp) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {
                MediaPlayerWrapper wrapper = MediaPlayerWrapper.this;

                if (wrapper.preparedListener != null) {
                    b_2$a prepared = (b_2$a) wrapper.preparedListener;
                    com.kwad.sdk.c.g.e.b_2 view = prepared.this$0;
                    view.a = 2;
                    view.g.a(view.a);
                    AdHelper.logError("KSVideoPlayerViewView", "onPrepared \u2014\u2014> STATE_PREPARED");
                    // Playback is started before the seeks below, so they reposition a player that
                    // is already running.
                    wrapper.player.start();
                    com.kwad.sdk.c.g.e.b_2 current = prepared.this$0;
                    // Resume from the position saved in preferences
                    if (current.l) {
                        Context context = current.b;
                        String key = current.j;
                        // The saved position is read under the key from field j with default 0, so
                        // a missing entry seeks to the start.
                        wrapper.seekTo((int) context.getSharedPreferences("ksadsdk_pref", Context.MODE_PRIVATE).getLong(key, 0L));
                    }
                    // A nonzero value from b_2.a is sought to after the preference seek, so it
                    // wins when both apply.
                    if (com.kwad.sdk.c.g.e.b_2.a(prepared.this$0) != 0L) {
                        wrapper.seekTo((int) com.kwad.sdk.c.g.e.b_2.a(prepared.this$0));
                    }
                }
            }

        }

        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {

                // Only the latest buffering percentage is kept, written straight into field k of
                // the this$0 object.
                if (MediaPlayerWrapper.this.bufferingListener != null) {
                    ((b_2$f) MediaPlayerWrapper.this.bufferingListener).this$0.k = percent;
                }
            }

        }

        /**
         * Sets state 7 (logged as STATE_COMPLETED) and calls setKeepScreenOn(false) on field e
         * once playback ends.
         */
        public void onCompletion(MediaPlayer mp) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {

                if (MediaPlayerWrapper.this.completionListener != null) {
                    b_2$c completion = (b_2$c) MediaPlayerWrapper.this.completionListener;
                    com.kwad.sdk.c.g.e.b_2 view = completion.this$0;
                    view.a = 7;
                    view.g.a(view.a);
                    AdHelper.logError("KSVideoPlayerViewView", "onCompletion \u2014\u2014> STATE_COMPLETED");
                    completion.this$0.e.setKeepScreenOn(false);
                }
            }

        }

        /**
         * Forwards to the inherited onSeekComplete, which does nothing.
         */
        public void onSeekComplete(MediaPlayer mp) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {
                MediaPlayerWrapper.this.onSeekComplete();
            }

        }

        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {
                if (MediaPlayerWrapper.this.sizeListener != null) {
                    b_2$b size = (b_2$b) MediaPlayerWrapper.this.sizeListener;
                    // With flag o set, portrait sizes are skipped: 720x1280 is ignored while
                    // 1280x720 and 720x720 are passed to f.a.
                    if (!size.this$0.o || height <= width) {
                        size.this$0.f.a(width, height);
                        AdHelper.logError("KSVideoPlayerViewView",
                                "onVideoSizeChanged \u2014\u2014> width\uff1a" + width + "\uff0c height\uff1a" + height);
                    }
                }
            }

        }

        /**
         * Returns true whenever an error listener is set, even for skipped codes; for MediaPlayer,
         * returning true keeps OnCompletionListener from firing after the error.
         */
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player == null) {
                return false;
            } else {
                boolean handled = false;
                if (MediaPlayerWrapper.this.errorListener != null) {
                    handled = true;
                    // Errors whose what or extra equals -38 or Integer.MIN_VALUE leave the state
                    // unchanged and are not logged; any other error sets state -1, logged as
                    // STATE_ERROR.
                    if (what != -38 && what != Integer.MIN_VALUE && extra != -38 && extra != Integer.MIN_VALUE) {
                        com.kwad.sdk.c.g.e.b_2 view = ((b_2$d) MediaPlayerWrapper.this.errorListener).this$0;
                        view.a = -1;
                        view.g.a(view.a);
                        AdHelper.logError("KSVideoPlayerViewView",
                                "onError \u2014\u2014> STATE_ERROR \u2014\u2014\u2014\u2014 what\uff1a" + what
                                + ", extra: " + extra);
                    }
                }
                if(handled){
                    return true;
                }
                return false;
            }
        }

        /**
         * Maps player info codes onto the state field; with a listener set it reports every event
         * as handled, including codes it only logs.
         */
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player == null) {
                return false;
            } else {
                boolean handled = false;
                if (MediaPlayerWrapper.this.infoListener != null) {
                    handled = true;
                    b_2$e info = (b_2$e) MediaPlayerWrapper.this.infoListener;
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        com.kwad.sdk.c.g.e.b_2 view = info.this$0;
                        view.a = 3;
                        view.g.a(view.a);
                        AdHelper.logError("KSVideoPlayerViewView",
                                "onInfo \u2014\u2014> MEDIA_INFO_VIDEO_RENDERING_START\uff1aSTATE_PLAYING");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        com.kwad.sdk.c.g.e.b_2 view = info.this$0;
                        int state = view.a;
                        String message;
                        // From state 4 or 6 the state becomes 6 (logged as paused buffering); from
                        // any other state it becomes 5 (logged as buffering while playing). The
                        // new state is passed on in both cases.
                        if (state != 4 && state != 6) {
                            view.a = 5;
                            message = "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_START\uff1aSTATE_BUFFERING_PLAYING";
                        } else {
                            info.this$0.a = 6;
                            message = "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_START\uff1aSTATE_BUFFERING_PAUSED";
                        }
                        AdHelper.logError("KSVideoPlayerViewView", message);
                        com.kwad.sdk.c.g.e.b_2 current = info.this$0;
                        current.g.a(current.a);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        com.kwad.sdk.c.g.e.b_2 view = info.this$0;
                        // Buffering end reverses that mapping: 5 goes back to 3 and 6 goes back to
                        // 4. Other states are left alone and nothing is passed on.
                        if (view.a == 5) {
                            view.a = 3;
                            view.g.a(view.a);
                            AdHelper.logError("KSVideoPlayerViewView",
                                    "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_END\uff1a STATE_PLAYING");
                        }
                        com.kwad.sdk.c.g.e.b_2 current = info.this$0;
                        if (current.a == 6) {
                            current.a = 4;
                            current.g.a(current.a);
                            AdHelper.logError("KSVideoPlayerViewView",
                                    "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_END\uff1a STATE_PAUSED");
                        }
                    } else if (what == 10001) {
                        // For code 10001, extra is applied through setRotation on field f when
                        // that field is not null.
                        com.kwad.sdk.c.g.c_2 renderView = info.this$0.f;
                        if (renderView != null) {
                            renderView.setRotation(extra);
                            AdHelper.logError("KSVideoPlayerViewView",
                                    "\u89c6\u9891\u65cb\u8f6c\u89d2\u5ea6\uff1a" + extra);
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                        // The not-seekable code and all other codes are only logged; the state is
                        // not touched.
                        AdHelper.logError("KSVideoPlayerViewView",
                                "\u89c6\u9891\u4e0d\u80fdseekTo\uff0c\u4e3a\u76f4\u64ad\u89c6\u9891");
                    } else {
                        AdHelper.logError("KSVideoPlayerViewView", "onInfo \u2014\u2014> what\uff1a" + what);
                    }
                }
                if(handled){
                    return true;
                }
                return false;
            }
        }

        /**
         * Forwards to the inherited final onTimedText, which does nothing.
         */
        public void onTimedText(MediaPlayer mp, TimedText text) {
            MediaPlayerWrapper player = (MediaPlayerWrapper) this.ownerRef.get();
            if (player != null) {
                MediaPlayerWrapper.this.onTimedText(text);
            }

        }

    }

}
