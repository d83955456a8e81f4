/*
 * Builds a FeedDownloadActivity without starting it and fills its fields by hand. It then walks a
 * FeedDownloadListener through the idle, progress, finished and installed states, checking the
 * ProgressButton's label and progress after each call.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.kwad.sdk.feed.FeedDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download button of the feed ad's download page follows the download state. */
@RunWith(RobolectricTestRunner.class)
public class FeedDownloadListenerTest {

    @Test
    public void buttonShowsEachState() {
        // get() without setup() only creates the activity and runs none of its lifecycle.
        FeedDownloadActivity page = Robolectric.buildActivity(FeedDownloadActivity.class).get();
        page.b = new c.o.a.f.f.a.a_2();
        page.b.a.e = 1;
        page.d = new FeedDownloadActivity.AdInfoPart();
        page.e = new FeedDownloadActivity.ProgressButton(RuntimeEnvironment.getApplication());
        FeedDownloadListener listener = new FeedDownloadListener(page);

        // After onIdle, page.b is handed to the ad info part and the button shows its start label
        // with progress 100.
        listener.onIdle();
        assertSame(page.b, page.d.adInfo);
        assertEquals("立即下载", page.e.getText().toString());
        assertEquals(100, page.e.progress);
        // Only onProgressUpdate sets another progress, 42 here, which also appears in the label.
        listener.onProgressUpdate(42);
        assertEquals("下载中  42%", page.e.getText().toString());
        assertEquals(42, page.e.progress);
        listener.onDownloadFinished();
        assertEquals("立即安装", page.e.getText().toString());
        assertEquals(100, page.e.progress);
        listener.onInstalled();
        assertEquals("立即打开", page.e.getText().toString());
    }
}
