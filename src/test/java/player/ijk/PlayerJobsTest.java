/*
 * Checks three things: DataSourceAdapter reading an asset's bytes, IjkPlayer preparing from an
 * asset descriptor, and PlayerManager pausing and releasing the player of its current view.
 * Playback runs on Robolectric's shadow MediaPlayer. Each source is registered with
 * ShadowMediaPlayer.addMediaInfo beforehand, and the main looper is idled to deliver callbacks.
 * The manager test wires engine, view and PlayerManager's singleton by hand, then inspects the
 * shadow player's state.
 */
package player.ijk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.meltezo.player.base.player.IjkVideoView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.listener.PlayerEventListener;

/** DataSourceAdapter and PlayerManager, with IjkPlayer on the IJK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataSourceAdapterServesAnAssetsBytes() throws Exception {
        // A reference copy read byte by byte through the stream API, independent of the adapter.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("filedownloader.properties")) {
            for (int b; (b = in.read()) != -1; ) {
                expected.write(b);
            }
        }
        // openFd works only on assets stored uncompressed. The adapter wraps that descriptor and
        // must report the same length through getSize.
        DataSourceAdapter source = new DataSourceAdapter(context.getAssets().openFd("filedownloader.properties"));
        assertEquals(expected.size(), source.getSize());

        // read as a player does: in blocks from a position, until -1
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        byte[] buffer = new byte[16];
        // The position is the count served so far, so each call continues where the last one
        // stopped. A short last block writes only its n bytes, and -1 ends the loop.
        for (int n; (n = source.readAt(served.size(), buffer, 0, buffer.length)) != -1; ) {
            served.write(buffer, 0, n);
        }
        assertArrayEquals(expected.toByteArray(), served.toByteArray());

        // IjkPlayer serves an asset's descriptor through it too (Robolectric names each MediaDataSource alike)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<String> events = new ArrayList<>();
        IjkPlayer engine = new IjkPlayer(context);
        engine.listener = new PlayerEventListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onSeekComplete() { }
            public void onCompletion() { }
            public void onError() { events.add("error"); }
            public void onInfo(int what, int extra) { }
            public void onVideoSizeChanged(int width, int height) { }
        };
        engine.init();
        // A second descriptor is opened for the engine, separate from the one the adapter above
        // holds.
        engine.setDataSource(context.getAssets().openFd("filedownloader.properties"));
        engine.prepare();
        // The preparation delay is zero, so 10 ms of idle is enough for onPrepared, with no error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Collections.singletonList("prepared"), events);
    }

    @Test
    public void playerManagerPausesAndReleasesTheCurrentView() {
        String url = "http://127.0.0.1/video.mp4";
        // 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));

        IjkPlayer engine = new IjkPlayer(context);
        // Every callback is empty: this test checks player state, not events.
        engine.listener = new PlayerEventListener() {
            public void onPrepared() { }
            public void onSeekComplete() { }
            public void onCompletion() { }
            public void onError() { }
            public void onInfo(int what, int extra) { }
            public void onVideoSizeChanged(int width, int height) { }
        };
        engine.init();
        engine.setDataSource(url, Collections.<String, String>emptyMap());
        engine.prepare();
        // Prepared before start is called, since a platform MediaPlayer starts only from a
        // prepared state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        IjkVideoView view = new IjkVideoView(context);
        view.mediaPlayer = engine;
        // The manager acts on whatever view is current; this sets it directly.
        PlayerManager.getInstance().currentView = view;
        // IjkPlayer has no start of its own: the platform player the stand-in holds is started
        created.get(0).start();

        // The pause reaches the platform player through the view's engine.
        PlayerManager.getInstance().pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(created.get(0)).getState());
        // After release, the shadow reports END, the state MediaPlayer.release leaves behind, and
        // the view no longer holds the engine.
        PlayerManager.getInstance().release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
        assertEquals(null, view.mediaPlayer);
    }
}
