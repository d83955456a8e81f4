/*
 * Robolectric tests for the APK download paths, run against the stub server that Backend.start()
 * brings up once before any test. They cover an HTTP download through DownLoadManager, a system
 * DownloadManager download finished by a sent completion broadcast, the HApk package helpers,
 * ReceiverApps matching waiting IDown entries to an ACTION_PACKAGE_ADDED broadcast, and an
 * HttpDownloader released before its answer. Work that finishes off the test thread is awaited by
 * idling the main Looper in a loop with a 10 second deadline, so callbacks posted to the main
 * thread are delivered before the assertions.
 */
package com.meltezo.adsdkgroup.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.meltezo.adsdkgroup.broadcast.ReceiverApps;
import com.meltezo.adsdkgroup.inter.IDown;
import com.meltezo.adsdkgroup.utils.FileDownloader;
import com.raltaro.cvideo.Backend;
import com.raltaro.cvideo.controller.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APK downloads from the backend stand-in, the package helpers and the install award. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Package the tests expect HApk.getPackageName to read from the stub server's demo.apk; the
     * install broadcasts announce it as the added package.
     */
    static final String DEMO = "com.example.demoapp";
    static String url;
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before any test so url points at the running server; Backend.start() returns the same
     * base URL on every later call in the JVM.
     */
    @BeforeClass
    public static void backend() throws Exception {
        url = Backend.start() + "download/demo.apk";
    }

    @Test
    public void anApkDownloadsWithProgressIsRenamedAndInstalled() {
        // the folder of this test's storage, also when an earlier test loaded DownloadWrapper
        DownloadWrapper.path = Environment.getExternalStorageDirectory() + File.separator + DownLoadManager.APK_DIR;
        // the notification opens the activity on top
        Robolectric.buildActivity(Activity.class).setup();
        // Read inside onLoading while the download runs and again after it ends, which shows the
        // progress notification is shown and then removed.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Callback results in call order: the expected [1, apk] needs exactly one onLoading call
        // made while one notification was showing, then one onSuccess, and no onFailure.
        List<Object> got = new ArrayList<>();
        HttpDownloader.DownloadCallback callback = new HttpDownloader.DownloadCallback() {
            @Override
            public void onReady(long length) {
            }

            @Override
            public void onSuccess(File file) {
                got.add(file);
            }

            @Override
            public void onLoading(long current, long total) {
                got.add(shadowOf(notifications).getAllNotifications().size());
            }

            @Override
            public void onFailure(String errStr) {
                got.add(errStr);
            }
        };
        DownLoadManager downloads = DownLoadManager.getInstance();
        // The first call starts the download and returns true; a second call for the same url
        // while it runs returns false, and the single onSuccess in got shows no second download
        // ran.
        assertTrue(downloads.downloadAndInstallApk(url, callback));
        assertFalse(downloads.downloadAndInstallApk(url, callback));
        // Polls until isDownload(url) turns false or 10 s pass; idling the main Looper delivers
        // callbacks posted to the main thread, and yield gives the download thread time to run.
        long deadline = System.currentTimeMillis() + 10000;
        while (downloads.isDownload(url) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Final name of the file; the temp_prefix name checked below must be gone, so the data is
        // written under that name first and then renamed.
        File apk = new File(DownloadWrapper.path, "demo.apk");
        assertEquals(Arrays.asList(1, apk), got);
        assertTrue(DownLoadManager.isDownloaded(url));
        assertFalse(new File(DownloadWrapper.path, DownloadWrapper.temp_prefix + "demo.apk").exists());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The install intent points at a content URI served by a FileProvider, not at a file path,
        // and carries the APK MIME type so the installer accepts it.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.gaoyuan.cvideo.AppFileProvider/apk/demo.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aSystemDownloadTellsItsListener() {
        List<String> heard = new ArrayList<>();
        DownLoadManager downloads = DownLoadManager.getInstance();
        // downloadApk goes through the system DownloadManager and records the enqueued id in
        // systemDownloadMap under the url.
        downloads.downloadApk("demo.apk", url, new FileDownloader.onDownloadStatus() {
            @Override
            public void onDownloaded(long length, String path) {
                heard.add(length + " " + path);
            }

            @Override
            public void onDownloading(long max, long num) {
            }

            @Override
            public void onFailed(String reason) {
                heard.add(reason);
            }
        });
        // The shadow keeps the enqueued request, so the test marks it successful with a size of
        // 1234 instead of downloading anything.
        long id = downloads.systemDownloadMap.get(url);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(request).setTotalSize(1234);
        // The completion broadcast makes the receiver look the id up, report the size and the
        // APK_DIR path to onDownloaded, and drop the url from systemDownloadMap.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        File apk = new File(Environment.getExternalStorageDirectory(), DownLoadManager.APK_DIR + "/demo.apk");
        assertEquals(Arrays.asList("1234 " + apk), heard);
        assertFalse(downloads.systemDownloadMap.containsKey(url));
    }

    @Test
    public void packageHelpers() {
        // getInstalledPackage includes the test app's own package; getPackageName reads the
        // package out of an APK file, here the demo file given relative to the working directory.
        assertTrue(HApk.getInstalledPackage().contains(app.getPackageName()));
        assertEquals(DEMO, HApk.getPackageName("stubs/server/data/download/demo.apk"));

        // Each helper returns true after starting an activity; getNextStartedActivity takes the
        // started intents in order, so each check reads the intent of the call just before it.
        assertTrue(HApk.startApp(app.getPackageName()));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HApk.startAppWithDeepLink(DEMO, "demo://open"));
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals("demo://open", deepLink.getDataString());
        assertEquals(DEMO, deepLink.getPackage());
        assertTrue(HApk.goToMarket(DEMO));
        assertEquals("market://details?id=" + DEMO, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A download waiting for its install: heard is what it is told. */
    static class Down implements IDown {
        /**
         * Entries are asserted in order: any package set through setPackageName, then "award" from
         * hasAward, then "installed".
         */
        final List<String> heard = new ArrayList<>();
        String packageName;
        /**
         * Returned by isDownloaded; the first entry in the install test has true and no package
         * name, and it is given the installed package.
         */
        final boolean downloaded;

        Down(String packageName, boolean downloaded) {
            this.packageName = packageName;
            this.downloaded = downloaded;
        }

        @Override
        public String packageName() {
            return packageName;
        }

        @Override
        public boolean isDownloaded() {
            return downloaded;
        }

        @Override
        public void setPackageName(String packageName) {
            this.packageName = packageName;
            heard.add(packageName);
        }

        /**
         * Always true, so the award step is taken for each entry that matches an install in these
         * tests.
         */
        @Override
        public boolean hasAward() {
            heard.add("award");
            return true;
        }

        @Override
        public void onInstalled() {
            heard.add("installed");
        }
    }

    /**
     * Sends the broadcast for an added package with a package: data URI, then idles the main
     * Looper so ReceiverApps handles it before the assertions.
     */
    void install(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstallGivesTheWaitingDownloadItsPackageAndAward() {
        // An entry with no package yet and a finished download takes the package of the next
        // install, hears package, award and installed in that order, and leaves iDownList.
        Down down = new Down(ReceiverApps.NO_PACKAGE_NAME, true);
        assertTrue(ReceiverApps.addIDown(down));
        install(DEMO);
        assertEquals(Arrays.asList(DEMO, "award", "installed"), down.heard);
        assertTrue(ReceiverApps.iDownList.isEmpty());

        Down pending = new Down(DEMO, false); // its package is known, its download still runs
        ReceiverApps.addIDown(pending);
        install("com.example.other"); // another app: the download waits on
        assertTrue(pending.heard.isEmpty());
        install(DEMO);
        assertEquals(Arrays.asList("award", "installed"), pending.heard);
        assertTrue(ReceiverApps.iDownList.isEmpty());
    }

    @Test
    public void aDownloaderReleasedBeforeTheAnswerWritesTheFileAndTellsNothing() throws Exception {
        List<Object> got = new ArrayList<>();
        HttpDownloader downloader = new HttpDownloader();
        File file = new File(app.getCacheDir(), "demo.apk");
        downloader.download(url, app.getCacheDir().getPath(), "demo.apk", new HttpDownloader.DownloadCallback() {
            public void onReady(long length) { got.add(length); }
            public void onSuccess(File done) { got.add(done); }
            public void onLoading(long current, long total) { got.add(current); }
            public void onFailure(String errStr) { got.add(errStr); }
        });
        // release() right after download() detaches the callback: the transfer still writes the
        // whole file, awaited by comparing its length with the source file the server sends.
        downloader.release();
        long size = new File("stubs/server/data/download/demo.apk").length();
        Backend.waitFor(() -> file.length() == size);
        // The extra 200 ms and the Looper idle let any late callback posted to the main thread
        // arrive before got is checked for emptiness.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // got.toString() is the failure message, so any stray callback shows exactly what was
        // delivered.
        assertTrue(got.toString(), got.isEmpty());
    }
}
