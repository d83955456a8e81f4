/*
 * Plays a registered local clip through IjkPlayer on Robolectric's shadow MediaPlayer and checks
 * the order of the listener callbacks. ShadowMediaPlayer.MediaInfo supplies the duration, the
 * preparation delay and a scheduled info event. The create listener captures the platform player
 * so the test can start it. Time advances only through idleFor on the main looper.
 */
package player.ijk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.listener.PlayerEventListener;

/** IjkPlayer over the IJK stand-in, which plays through the platform MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class IjkPlayerTest {

    @Test
    public void localClipReportsPreparedInfoAndCompletion() {
        String path = "/sdcard/Movies/clip.mp4";
        // The clip is 1000 ms long with a 100 ms preparation delay, so idling 100 ms after prepare
        // is just enough for onPrepared.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(1000, 100);
        // Info 3, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, fires 400 ms into playback and
        // gives the "info 3" entry.
        clip.scheduleInfoAtOffset(400, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), clip);
        final List<MediaPlayer> created = new ArrayList<>();
        // Captures each MediaPlayer constructed from here on; created.get(0) below is the first
        // one, the one the engine holds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));

        final List<String> events = new ArrayList<>();
        IjkPlayer engine = new IjkPlayer(RuntimeEnvironment.getApplication());
        engine.listener = new PlayerEventListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onSeekComplete() { events.add("seek"); }
            public void onCompletion() { events.add("completion"); }
            public void onError() { events.add("error"); }
            public void onInfo(int what, int extra) { events.add("info " + what); }
            public void onVideoSizeChanged(int width, int height) { events.add("size"); }
        };
        engine.init();
        engine.setDataSource(path, Collections.<String, String>emptyMap());
        engine.prepare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList("prepared"), events);

        // IjkPlayer has no start of its own: the test starts the platform player the stand-in holds.
        created.get(0).start();
        // Up to 20 steps of 100 ms, 2 s in all, which is enough for the 1000 ms clip; the loop
        // stops as soon as completion is recorded.
        for (int i = 0; i < 20 && !events.contains("completion"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // No seek, size or error callback fires for this clip.
        assertEquals(Arrays.asList("prepared", "info 3", "completion"), events);
    }
}
