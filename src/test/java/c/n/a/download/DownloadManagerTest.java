package c.n.a.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static final byte[] BODY = "served bytes of app.bin".getBytes();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/app.bin", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void enqueueAndStartDownloadsTheFile() throws Exception {
        // as the app's init does: FileDownloader with HttpDownloader.Factory; the download
        // service runs in this process (assets/filedownloader.properties) and is started here
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication())
                .connectionCreator(new HttpDownloader.Factory(false));
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);

        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.bin");
        List<String> events = new ArrayList<>();
        DownloadListener2 listener = new Recorder(events);
        int id = DownloadManager.Holder.INSTANCE.enqueue(
                new DownloadTask.TaskConfig(base + "/files/app.bin", target.getPath()), listener);
        DownloadManager.Holder.INSTANCE.start(id);

        long deadline = System.currentTimeMillis() + 20000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("complete"));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void contentDispositionFallsBackToLastPathSegment() throws Exception {
        HttpDownloader connection =
                (HttpDownloader) new HttpDownloader.Factory(false).create(base + "/files/app.bin");
        connection.execute();
        assertEquals("attachment; filename=\"app.bin\"", connection.getResponseHeaderField("Content-Disposition"));
        connection.ending();
    }

    private static class Recorder extends DownloadListener2 {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onWait(DownloadTask task) {}
        @Override public void onStart(DownloadTask task) {}
        @Override public void onConnected(DownloadTask task, String etag, boolean isContinue, int blockCount, int contentLength) {}
        @Override public void onProgress(DownloadTask task, int contentLength, int percent) {}
        @Override public void onRetry(DownloadTask task, int code, int retryCount) {}
        @Override public void onPause(DownloadTask task) {}
        @Override public void onResume(DownloadTask task, int code, int contentLength) {}
        @Override public void onError(DownloadTask task, Throwable error) { events.add("error " + error); }
        @Override public void onComplete(DownloadTask task) { events.add("complete"); }
        @Override public void onCancel(DownloadTask task) {}
        @Override public void onUpdate(DownloadTask task, int oldContentLength, int contentLength) {}
        @Override public void onRemoved(DownloadTask task) {}
    }
}
