/*
 * Starts a local HttpServer on a free port before each test, with one route that serves a whole
 * file and one that sends a tenth of its body and then blocks until released. It also sets up
 * FileDownloader with HttpDownloader.Factory and starts its shared in-process service. Tests
 * enqueue tasks on the DownloadManager singleton with a Recorder listener, then poll with await,
 * which runs the main looper and sleeps so that download threads and callbacks can progress. They
 * check a finished file, the presence or absence of its notification, pause and removal of a
 * running task, and the Content-Disposition header that the connection reports.
 */
package c.n.a.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * The file written to disk is compared byte by byte with this body.
     */
    private static final byte[] BODY = "served bytes of app.bin".getBytes();

    private HttpServer server;
    private String base;
    /**
     * Counted down once the slow route has flushed its first 100 bytes, so the test pauses a task
     * that is already receiving data.
     */
    private final CountDownLatch requested = new CountDownLatch(1);
    /**
     * The slow route waits on this for up to 10 s; stopServer counts it down so that a blocked
     * handler can end.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/app.bin", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        // sends a tenth of its body, then waits for the test
        server.createContext("/files/slow.bin", exchange -> {
            // Declares 1000 bytes, so the client treats the first 100 as an incomplete body.
            exchange.sendResponseHeaders(200, 1000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[100]);
                out.flush();
                requested.countDown();
                // After a timeout the handler still writes the rest; if the paused client has
                // closed the connection, the write throws and is ignored below.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[900]);
            } catch (Exception ignored) {
                // the paused client has gone
            }
        });
        // Without an executor, HttpServer runs handlers on its own dispatch thread, so a blocked
        // slow route would stall every other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The base URL uses the port actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releasing before stop lets a handler blocked on the latch finish instead of holding its
        // thread.
        release.countDown();
        server.stop(0);
    }

    /**
     * Returns quietly after 20 s of real time, so callers assert the condition afterwards; each
     * round advances the main looper 10 ms and sleeps 10 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Before
    public void startDownloadService() {
        // as the app's init does: FileDownloader with HttpDownloader.Factory; the download
        // service runs in this process (assets/filedownloader.properties) and is started here
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication())
                .connectionCreator(new HttpDownloader.Factory(false));
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    @Test
    public void enqueueAndStartDownloadsTheFile() throws Exception {

        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.bin");
        List<String> events = new ArrayList<>();
        DownloadListener2 listener = new Recorder(events);
        // Enqueuing only registers the task and returns its id; nothing is fetched until start is
        // called.
        int id = DownloadManager.Holder.INSTANCE.enqueue(
                new DownloadTask.TaskConfig(base + "/files/app.bin", target.getPath()), listener);
        DownloadManager.Holder.INSTANCE.start(id);

        await(() -> events.contains("complete"));
        assertTrue(events.toString(), events.contains("start") && events.contains("complete"));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // the notification delegate that the app's KS init installed shows the task
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the task id.
        assertNotNull(shadowOf(notifications).getNotification(id));

        // a silent task's notification is cancelled
        DownloadTask.TaskConfig silent = new DownloadTask.TaskConfig(base + "/files/app.bin",
                new File(target.getParentFile(), "silent.bin").getPath());
        // Marks the task silent; the only other change is a different target file.
        silent.silent = true;
        List<String> silentEvents = new ArrayList<>();
        int silentId = DownloadManager.Holder.INSTANCE.enqueue(silent, new Recorder(silentEvents));
        DownloadManager.Holder.INSTANCE.start(silentId);
        await(() -> silentEvents.contains("complete"));
        assertTrue(silentEvents.toString(), silentEvents.contains("complete"));
        assertNull(shadowOf(notifications).getNotification(silentId));
    }

    @Test
    public void pauseStopsARunningTaskAndRemoveDropsIt() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slow.bin");
        List<String> events = new ArrayList<>();
        int id = DownloadManager.Holder.INSTANCE.enqueue(
                new DownloadTask.TaskConfig(base + "/files/slow.bin", target.getPath()), new Recorder(events));
        DownloadManager.Holder.INSTANCE.start(id);
        // Waits until the server has sent its first 100 bytes and is blocked.
        await(() -> requested.getCount() == 0);
        DownloadManager.Holder.INSTANCE.pause(id);
        await(() -> events.contains("pause"));
        // The remaining 900 bytes were never sent before the pause, so no complete event can have
        // been recorded.
        assertTrue(events.toString(), events.contains("pause") && !events.contains("complete"));

        // Removal takes the task out of the manager's tasks map.
        DownloadManager.Holder.INSTANCE.remove(id);
        assertFalse(DownloadManager.Holder.INSTANCE.tasks.containsKey(id));
    }

    @Test
    public void contentDispositionFallsBackToLastPathSegment() throws Exception {
        // Built straight from the factory, without the manager or the service.
        HttpDownloader connection =
                (HttpDownloader) new HttpDownloader.Factory(false).create(base + "/files/app.bin");
        connection.execute();
        // The server sends no Content-Disposition, so the value checked here is built from the
        // URL's last path segment, app.bin.
        assertEquals("attachment; filename=\"app.bin\"", connection.getResponseHeaderField("Content-Disposition"));
        // Ends the connection opened by execute.
        connection.ending();
    }

    /**
     * Records only start, pause, error and complete; every other callback does nothing. The list
     * is the one the test asserts on.
     */
    private static class Recorder extends DownloadListener2 {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onWait(DownloadTask task) {}
        @Override public void onStart(DownloadTask task) { events.add("start"); }
        @Override public void onConnected(DownloadTask task, String etag, boolean isContinue, int blockCount, int contentLength) {}
        @Override public void onProgress(DownloadTask task, int contentLength, int percent) {}
        @Override public void onRetry(DownloadTask task, int code, int retryCount) {}
        @Override public void onPause(DownloadTask task) { events.add("pause"); }
        @Override public void onResume(DownloadTask task, int code, int contentLength) {}
        /**
         * The throwable's text is kept, so a failed download shows up in the assertion messages
         * that print the events.
         */
        @Override public void onError(DownloadTask task, Throwable error) { events.add("error " + error); }
        @Override public void onComplete(DownloadTask task) { events.add("complete"); }
        @Override public void onCancel(DownloadTask task) {}
        @Override public void onUpdate(DownloadTask task, int oldContentLength, int contentLength) {}
        @Override public void onRemoved(DownloadTask task) {}
    }
}
