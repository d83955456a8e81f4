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

/** The close click at the end of the countdown goes back and records an analytics click event. */
@RunWith(RobolectricTestRunner.class)
public class CloseCountdownTest {

    @Test
    public void closeClickIsRecorded() throws InterruptedException {
        TextView close = new TextView(RuntimeEnvironment.getApplication());
        TextView hint = new TextView(RuntimeEnvironment.getApplication());
        AtomicInteger backs = new AtomicInteger();
        new CloseCountdown(1000, 1000, close, hint, backs::incrementAndGet).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("✕", close.getText().toString());

        close.performClick();
        assertEquals(1, backs.get());
        // the analytics SDK writes the event on its own thread
        boolean recorded = false;
        for (int i = 0; i < 100 && !recorded; i++) {
            Thread.sleep(50);
            recorded = ShadowLog.getLogsForTag("SA.SensorsDataAPI").stream()
                    .anyMatch(l -> l.msg.contains("$AppClick") && l.msg.contains("✕"));
        }
        assertTrue(recorded);
    }
}
