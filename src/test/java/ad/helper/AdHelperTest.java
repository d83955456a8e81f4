/*
 * Robolectric tests for AdHelper and the app.click handlers. They run against objects built by
 * hand from the c.o.a packages, a shadowed PackageManager, a local HttpServer and files written to
 * the cache directory. Several statics carry state between calls: AdHelper.lastClickTime,
 * c.o.a.d.e.a_2.last (whose type, template and eventInfo fields the asserts read),
 * AdWebViewActivity.template and c.o.a.f.b.h_2.started. The tests set or clear the ones they
 * depend on before asserting.
 */
package ad.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.click.DrawAdClickHandler;
import app.click.DrawCardClickHandler;
import app.click.DrawClickHandler;

import com.kwad.sdk.core.page.AdWebViewActivity;
import com.kwad.sdk.draw.view.c_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.raltaro.cvideo.controller.MainActivity;
import com.sun.net.httpserver.HttpServer;

import c.o.a.f.b.a_2;
import c.o.a.f.f.a.b_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** AdHelper's jobs on the KS stand-in, Universal-Image-Loader and the platform. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts one a_2 into the c_4 list of a new b_2, with a.e set to type and b.b set to deepLink.
     * In these tests, type 1 leads to the download path and type 2 to the deep-link or web-page
     * path.
     */
    private static b_2 template(int type, String deepLink) {
        c.o.a.f.f.a.a_2 info = new c.o.a.f.f.a.a_2();
        info.a.e = type;
        info.b.b = deepLink;
        b_2 template = new b_2();
        template.c_4.add(info);
        return template;
    }

    private c_2 drawView(Activity activity, b_2 template) {
        c_2 view = new c_2(activity);
        view.e = template;
        view.g = new c.o.a.f.b.i.b_2(template.c_4.get(0));
        return view;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call takes one start from the
     * queue and gives null once the queue is empty.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // also past the repeat guard
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void adClickOpensByKindAndDropsARepeat() {
        // lastClickTime is static and outlives earlier tests in the same JVM. Setting it to 0
        // keeps the first click from being dropped as a repeat.
        AdHelper.lastClickTime = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName target = new ComponentName(app, "deep.link.Target");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("adlink");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        // Empties the start queue so that later checks see only the starts made by the handlers.
        nextStarted();

        // a deep link opens its activity and reports 320; a click within 500 ms is dropped
        c_2 deep = drawView(activity, template(2, "adlink://open"));
        new DrawAdClickHandler(deep).onClick(deep);
        assertEquals(1, deep.clicked);
        assertEquals(320, c.o.a.d.e.a_2.last.type);
        deep.clicked = 0;
        new DrawAdClickHandler(deep).onClick(deep);
        assertEquals(0, deep.clicked);
        assertEquals("adlink://open", nextStarted().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a plain ad opens the ad web page
        c_2 plain = drawView(activity, template(2, null));
        new DrawCardClickHandler(plain).onClick(plain);
        assertEquals(AdWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertSame(plain.e, AdWebViewActivity.template);
        assertEquals(1, plain.clicked);

        // a download ad: start, install or open by its status
        c_2 download = drawView(activity, template(1, null));
        c.o.a.f.f.a.a_2 info = download.e.c_4.get(0);
        // With the status left as built, the click hands this exact info object to h_2.started.
        new DrawClickHandler(download).onClick(download);
        assertSame(info, c.o.a.f.b.h_2.started);
        nextStarted();
        // Only the path is set and the file is never created. With status FINISHED, the click
        // should queue an installer intent with the package-archive MIME type.
        info.e = a_2.FINISHED;
        info.g = new File(app.getCacheDir(), "ad.apk").getPath();
        new DrawClickHandler(download).onClick(download);
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        info.e = a_2.INSTALL_FINSHED;
        // Pointing a.j at this app's own package makes the launched activity resolve to
        // MainActivity.
        info.a.j = app.getPackageName();
        new DrawClickHandler(download).onClick(download);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        download.clicked = 0;
        // With status DOWNLOADING, the click changes nothing that clicked counts.
        info.e = a_2.DOWNLOADING;
        new DrawClickHandler(download).onClick(download);
        assertEquals(0, download.clicked);
    }

    @Test
    public void reportsCarryTheirTypeAndSkipANullTemplate() {
        b_2 t = template(1, null);
        Runnable[] reports = {() -> AdHelper.reportAdAction(t), () -> AdHelper.reportAdShow(t),
                () -> AdHelper.reportAdClick(t), () -> AdHelper.reportAdComplete(t), () -> AdHelper.reportAdSimple(t),
                () -> AdHelper.reportAdEmpty(t), () -> AdHelper.reportAdWithData(t, 55, null), () -> AdHelper.reportAdByType(t, 7)};
        int[] types = {1, 2, 320, 321, 399, 400, 55, 402};
        for (int i = 0; i < reports.length; i++) {
            reports[i].run();
            assertSame(t, c.o.a.d.e.a_2.last.template);
            assertEquals(types[i], c.o.a.d.e.a_2.last.type);
        }
        assertEquals(7, c.o.a.d.e.a_2.last.eventInfo.a);
        // last is cleared first, so still finding null shows that a null template records nothing.
        c.o.a.d.e.a_2.last = null;
        AdHelper.reportAdShow(null);
        assertNull(c.o.a.d.e.a_2.last);
    }

    @Test
    public void adInfoReadersGiveValuesOrDefaults() {
        c.o.a.f.f.a.a_2 download = template(1, null).c_4.get(0);
        c.o.a.f.f.a.a_2 page = template(2, null).c_4.get(0);
        // With no a.f set, the default button text depends on the type, 1 or 2.
        assertEquals("立即下载", AdHelper.getButtonText(download));
        assertEquals("查看详情", AdHelper.getButtonText(page));
        assertEquals(Arrays.asList("3"), AdHelper.getTypeList(page));
        assertEquals(0f, AdHelper.getStarScore(page), 0f);
        assertNull(AdHelper.getVideoUrl(page));
        assertEquals(0, AdHelper.getMaterialType(page));

        page.a.f = "打开";
        // A stored 45 comes back as a star score of 4.5, that is, divided by 10.
        page.a.k = 45;
        page.a.o = "1,2";
        page.c_4.a = 1;
        c.o.a.f.f.a.a_2.c_2.a_3 video = new c.o.a.f.f.a.a_2.c_2.a_3();
        video.a = 1;
        video.b = "http://127.0.0.1/v.mp4";
        video.e = "http://127.0.0.1/v.png";
        video.f = 15;
        page.c_4.b.add(video);
        assertEquals("打开", AdHelper.getButtonText(page));
        assertEquals(4.5f, AdHelper.getStarScore(page), 0f);
        assertEquals(Arrays.asList("1", "2"), AdHelper.getTypeList(page));
        assertEquals("http://127.0.0.1/v.mp4", AdHelper.getVideoUrl(page));
        assertEquals("http://127.0.0.1/v.png", AdHelper.getVideoCoverUrl(page));
        assertEquals(15, AdHelper.getVideoDuration(page));
        assertEquals(1, AdHelper.getMaterialType(page));
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, idling the main looper each round, so it waits
     * about 10 s or more. If the condition never holds, the final assert fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void imagesLoadThroughUil() throws Exception {
        // This is a path relative to the module, so the test must run with the module directory as
        // the working directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Port 0 picks a free port, and every request path gets the same PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ImageView plain = new ImageView(app);
            AdHelper.loadImage(plain, base + "/plain.png");
            await(() -> plain.getDrawable() instanceof BitmapDrawable);

            ImageView rounded = new ImageView(app);
            AdHelper.loadRoundedImage(rounded, base + "/rounded.png", 8);
            // Before the load finishes, the view shows the placeholder created from the drawable
            // resource that getDrawableId finds by name.
            Drawable placeholder = rounded.getDrawable();
            assertEquals(AdHelper.getDrawableId(app, "ksad_default_app_icon"),
                    shadowOf(placeholder).getCreatedFromResId());
            await(() -> rounded.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

            // the draw-ad presenter preloads the cover into the disk cache
            b_2 ad = template(2, null);
            c.o.a.f.f.a.a_2.c_2.a_3 video = new c.o.a.f.f.a.a_2.c_2.a_3();
            video.a = 1;
            video.b = base + "/v.mp4";
            video.e = base + "/cover.png";
            ad.c_4.get(0).c_4.b.add(video);
            // Building the presenter starts the preload. Only the cover URL is checked in the disk
            // cache.
            new app.render.ImageLoader(ad);
            await(() -> ImageLoader.getInstance().getDiskCache().get(video.e) != null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void apkChannelIsReadFromTheSigningBlock() throws Exception {
        byte[] json = "{\"channel\":\"store-7\",\"extra\":\"x\"}".getBytes("UTF-8");
        // ID-value pair: 8-byte length (ID + value), 4-byte ID, value
        int pairs = 8 + 4 + json.length;
        // The JSON is 33 bytes, so pairs = 8 + 4 + 33 = 45, and the buffer holds 8 + 45 + 24 + 22
        // = 99 bytes: the leading size field, one pair, 24 trailing bytes and a 22-byte end
        // record.
        ByteBuffer apk = ByteBuffer.allocate(8 + pairs + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The size counts the pair and the 24 trailing bytes, 45 + 24 = 69, but not the leading
        // 8-byte field.
        long blockSize = pairs + 24;
        apk.putLong(blockSize).putLong(4 + json.length).putInt(0x71777777).put(json);
        apk.putLong(blockSize).putLong(2334950737559900225L).putLong(3617552046287187010L);
        // centralDir is 8 + 45 + 24 = 77. The end record gives this offset, so the block ends
        // right before the offset it names.
        int centralDir = apk.position();
        // End of Central Directory: signature, counts 0, central directory size 0 at its offset
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(centralDir).putShort((short) 0);
        File file = new File(app.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), apk.array());

        // A normal zip with no such block before its central directory must give a null channel.
        File unsigned = new File(app.getCacheDir(), "plain.apk");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(unsigned.toPath()))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        // sourceDir is changed on the shared ApplicationInfo, so the finally block restores it for
        // later tests.
        String sourceDir = app.getApplicationInfo().sourceDir;
        try {
            app.getApplicationInfo().sourceDir = file.getPath();
            assertEquals("store-7", AdHelper.getChannelFromApk(app));
            app.getApplicationInfo().sourceDir = unsigned.getPath();
            assertNull(AdHelper.getChannelFromApk(app));
        } finally {
            app.getApplicationInfo().sourceDir = sourceDir;
        }
    }

    @Test
    public void utilities() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdHelper.md5("abc"));
        // Each byte becomes two lowercase hex digits, keeping the leading zero, as in "0a".
        assertEquals("0aff", AdHelper.bytesToHex(new byte[] {0x0a, (byte) 0xff}));
        assertEquals("text", AdHelper.readStream(new ByteArrayInputStream("text".getBytes())));
        float density = app.getResources().getDisplayMetrics().density;
        // Rounds half up: density 1.5 gives (int) (15 + 0.5) = 15.
        assertEquals((int) (10 * density + 0.5f), AdHelper.dip2px(app, 10));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        // 300 bytes split into blocks of 117, 117 and 66. Each block encrypts to the 128-byte size
        // of a 1024-bit key, so the result is 384 bytes.
        char[] chars = new char[300]; // more than one 117-byte block
        Arrays.fill(chars, 'r');
        String text = new String(chars);
        byte[] encrypted = AdHelper.encryptByPublicKey(text.getBytes("UTF-8"), publicKey);
        assertEquals(3 * 128, encrypted.length);
        assertEquals(text, AdHelper.decryptByPrivateKey(encrypted, privateKey));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        View detached = new View(activity);
        activity.setContentView(root);
        // The window gains focus so that the attached view can count as shown. The view that was
        // never attached fails with the same threshold argument.
        controller.windowFocusChanged(true);
        assertTrue(AdHelper.isViewVisible(view, 50));
        assertFalse(AdHelper.isViewVisible(detached, 50));

        AdHelper.createHeightAnimator(view, 100, 40).start();
        // One second of idling runs the animator to its end, so the height goes from 100 to its
        // final 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, view.getLayoutParams().height);

        AdHelper.oaid = "";
        CountDownLatch told = new CountDownLatch(1);
        AdHelper.initSdk(app, oaid -> told.countDown()); // the lookup on its own thread tells the listener
        // This waits in real time on a latch instead of idling the looper, because the callback
        // comes from another thread. It must arrive within 10 seconds.
        assertTrue(told.await(10, TimeUnit.SECONDS));
    }
}
