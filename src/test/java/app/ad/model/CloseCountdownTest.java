/*
 * Drives a CloseCountdown on Robolectric's paused main looper and checks four things: its close
 * view shows the seconds left, a click before the end does nothing, and at the end it shows ✕ with
 * a hint, after which each click runs the back callback once and is logged as an analytics click.
 * A second test checks AdSlot2.getProVariant for two slots.
 */
package app.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The close button counts down, then its click goes back and records an analytics click event; the
 * ad slots give their production slot.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseCountdownTest {

    @Test
    public void closeClickIsRecorded() throws InterruptedException {
        TextView close = new TextView(RuntimeEnvironment.getApplication());
        TextView hint = new TextView(RuntimeEnvironment.getApplication());
        AtomicInteger backs = new AtomicInteger();
        // The first label is "2", which is 2000 / 1000, and backs counts how many times the
        // callback ran.
        new CloseCountdown(2000, 1000, close, hint, backs::incrementAndGet).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", close.getText().toString());
        close.performClick();
        assertEquals(0, backs.get());
        // Advancing the looper's clock 3 s lets the countdown reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("✕", close.getText().toString());
        assertEquals("点击关闭", hint.getText().toString());

        close.performClick();
        assertEquals(1, backs.get());
        // the analytics SDK writes the event on its own thread
        boolean recorded = false;
        // Polls at most 100 times 50 ms, about 5 s of real time, because idling the looper does
        // not wait for another thread.
        for (int i = 0; i < 100 && !recorded; i++) {
            Thread.sleep(50);
            recorded = ShadowLog.getLogsForTag("SA.SensorsDataAPI").stream()
                    .anyMatch(l -> l.msg.contains("$AppClick") && l.msg.contains("✕"));
        }
        assertTrue(recorded);
    }

    @Test
    public void proVariantIsTheProductionSlot() {
        assertEquals(AdSlot2.DRAW_PRO, AdSlot2.getProVariant(AdSlot2.DRAW));
        assertEquals(AdSlot2.GUAGUAKA_PRO, AdSlot2.getProVariant(AdSlot2.GUAGUAKA));
    }
}
