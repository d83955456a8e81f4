/*
 * Feeds a MediaPlayerWrapper's callbacks into the b_2 object built here and checks the states it
 * reports, its buffering value, its size field and the keep-screen-on flag. The object's fields
 * are set by hand, and its g callback appends each reported state to a list. Events come from
 * three sources: the shadow player's own preparation and playback, ShadowMediaPlayer's invoke
 * methods, and direct calls on the wrapper's listener.
 */
package video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.kwad.sdk.c.g.c_2;
import com.kwad.sdk.c.g.e.b_2;
import com.kwad.sdk.c.g.e.b_2$a;
import com.kwad.sdk.c.g.e.b_2$b;
import com.kwad.sdk.c.g.e.b_2$c;
import com.kwad.sdk.c.g.e.b_2$d;
import com.kwad.sdk.c.g.e.b_2$e;
import com.kwad.sdk.c.g.e.b_2$f;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The KS player view follows the MediaPlayer's events through MediaPlayerWrapper. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {

    @Test
    public void playerEventsDriveTheViewState() throws Exception {
        String path = "http://127.0.0.1/ad.mp4";
        // 1000 ms long with no preparation delay, so one idle prepares it and two seconds play it
        // out.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        b_2 view = new b_2();
        view.b = context;
        view.e = new View(context);
        // Set to true up front, so the final assertion shows that the events turned it off.
        view.e.setKeepScreenOn(true);
        view.f = new c_2(context);
        List<Integer> states = new ArrayList<>();
        // Each value passed to g is appended, in order.
        view.g = states::add;

        MediaPlayerWrapper wrapper = new MediaPlayerWrapper();
        // Each listener is a b_2 inner class bound to the same object, so every event ends up at
        // one place.
        wrapper.preparedListener = new b_2$a(view);
        wrapper.sizeListener = new b_2$b(view);
        wrapper.completionListener = new b_2$c(view);
        wrapper.errorListener = new b_2$d(view);
        wrapper.infoListener = new b_2$e(view);
        wrapper.bufferingListener = new b_2$f(view);
        wrapper.setDataSource(path);
        // prepareAsync goes to the wrapped MediaPlayer; the idle then delivers the prepared
        // callback.
        wrapper.player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowMediaPlayer player = shadowOf(wrapper.player);
        player.invokeInfoListener(3, 0);   // rendering starts
        player.invokeInfoListener(701, 0); // buffering
        player.invokeInfoListener(702, 0); // buffering ends
        // Buffering and size go through the wrapper's own listener rather than the shadow; the 40
        // and the 1280 width are checked below.
        wrapper.listener.onBufferingUpdate(wrapper.player, 40);
        wrapper.listener.onVideoSizeChanged(wrapper.player, 1280, 720);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // plays to the end
        player.invokeErrorListener(-38, 0); // skipped code: no state
        player.invokeErrorListener(1, -1004);

        // An exact list: any extra, missing or reordered state fails.
        assertEquals(Arrays.asList(2, 3, 5, 3, 7, -1), states);
        assertEquals(40, view.k);
        assertEquals(1280, view.f.videoWidth);
        assertFalse(view.e.getKeepScreenOn());
    }
}
