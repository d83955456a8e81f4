/*
 * Checks small helpers, one area per test: span building, duration and hash formatting, URL
 * parameter appending, the shared Gson's field rules, log-level filtering and background tasks.
 * The Logger checks change the static Logger.level and leave it at Log.WARN at the end. The
 * background-task check waits on a latch, so the test does not return before both tasks have run.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.constants.AppConstants;
import app.util3.HashUtil;

/** The helpers of app.util2 and app.util3. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    @Test
    public void textHelpers() {
        // Characters 3 to 6 of the text are "100"; both spans cover that range.
        SpannableBuilder builder = SpannableBuilder.create("签到+100金币")
                .setAbsoluteSize(16, 3, 6).setForegroundColor(Color.RED, 3, 6);
        AbsoluteSizeSpan size = builder.text.getSpans(0, 9, AbsoluteSizeSpan.class)[0];
        ForegroundColorSpan colour = builder.text.getSpans(0, 9, ForegroundColorSpan.class)[0];
        assertEquals("签到+100金币", builder.text.toString());
        assertEquals(16, size.getSize());
        // The size span is in dip, not in pixels.
        assertTrue(size.getDip());
        assertEquals(Color.RED, colour.getForegroundColor());
        assertArrayEquals(new int[] {3, 6, 3, 6}, new int[] {builder.text.getSpanStart(size),
                builder.text.getSpanEnd(size), builder.text.getSpanStart(colour), builder.text.getSpanEnd(colour)});

        SpannableBuilder own = new SpannableBuilder("金币");
        // The setters return the same builder, whether it came from create or from the
        // constructor.
        assertSame(own, own.setAbsoluteSize(12, 0, 2).setForegroundColor(Color.RED, 0, 2));

        // 3723000 ms is 1 h 2 min 3 s.
        assertEquals("01:02:03", TimeUtils.formatDuration(3723000));
        // 360059000 ms is 100 h 0 min 59 s; the hours do not wrap at 24 and are not cut to two
        // digits.
        assertEquals("100:00:59", TimeUtils.formatDuration(360059000L));
        // These are the standard MD5 and SHA-1 values of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtil.sha1("abc"));
    }

    /**
     * Each field carries a different modifier, to show which fields the shared Gson writes and
     * reads.
     */
    static class Item {
        static String kind = "static";
        final int version = 3;
        transient String cache = "cache";
        volatile boolean busy = true;
        String title = "视频";
    }

    @Test
    public void urlParametersAndJson() {
        // The oaid appended to the URL is read from the default shared preferences, so it is saved
        // there first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("oaid", "oaid-1").commit();
        // The common parameters are added after the existing query with "&", and the given access
        // key comes last.
        String url = UrlBuilder.from("http://127.0.0.1/task.html?os=android").appendCommonParams("key-1").url;
        assertEquals("http://127.0.0.1/task.html?os=android&oaid=oaid-1&deviceId=" + AppConstants.DEV_ID + "&brand=" + android.os.Build.MANUFACTURER
                + "&appVersion=" + AppConstants.CLIENT_VER + "&channel=" + AppConstants.CHANNEL + "&rom=default&osVersion="
                + android.os.Build.VERSION.RELEASE + "&env=production&pkg=com.gaoyuan.cvideo&wechatId=&accessKey=key-1", url);

        // Only the plain field is written; the static, final, transient and volatile fields are
        // all left out.
        assertEquals("{\"title\":\"视频\"}", GsonHolder.gson.toJson(new Item()));
        Item item = GsonHolder.gson.fromJson("{\"title\":\"t\",\"cache\":\"x\",\"busy\":false,\"version\":9}", Item.class);
        // Reading ignores cache, busy and version in the JSON, so they keep the values the class
        // sets.
        assertEquals("t cache true 3", item.title + " " + item.cache + " " + item.busy + " " + item.version);
    }

    private List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The log level and message of each line for the tag, so both are checked at once.
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void loggerLevelsAndBackgroundTasks() throws Exception {
        Logger.debug("t1", "a", null, 1);
        Logger.error("t1", "b", 2);
        Logger.level = Log.VERBOSE;
        Logger.debug("t2", "c", 3);
        Logger.level = Log.ERROR;
        Logger.error("t3", "d");
        // At the starting level the debug call is dropped and the error is kept; the arguments are
        // joined to the message with spaces.
        assertEquals("[" + Log.ERROR + " b 2]", logged("t1").toString());
        assertEquals("[" + Log.DEBUG + " c 3]", logged("t2").toString());
        // At Log.ERROR even the error call logs nothing, while at Log.VERBOSE a debug call gets
        // through.
        assertEquals("[]", logged("t3").toString());
        Logger.level = Log.WARN;

        final List<String> ran = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
        for (final String name : new String[] {"fails", "runs after"}) {
            HitThreadPool.executor.execute(new SafeTask() {
                @Override
                public void execute() {
                    // The two tasks may run at the same time, so adding to the list is locked.
                    synchronized (ran) {
                        ran.add(name + " on " + Thread.currentThread().getName().startsWith("Background## "));
                    }
                    // Counting down before the throw lets the latch reach zero even for the
                    // failing task.
                    done.countDown();
                    if (name.equals("fails")) {
                        throw new IllegalStateException("dropped by SafeTask");
                    }
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Both tasks ran on "Background## " threads, and the exception in the first did not stop
        // the second.
        assertTrue(ran.toString(), ran.contains("fails on true") && ran.contains("runs after on true"));
    }
}
