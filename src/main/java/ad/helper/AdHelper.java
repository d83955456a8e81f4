/*
 * Gathers static helpers for showing ads and handling their clicks. Every report method funnels
 * into reportAdFull, which builds one c.o.a.d.e.a_2 per event and does nothing for a null ad.
 * handleAdClick first applies a 500 ms repeat-tap guard, then tries the ad's link, then an in-app
 * web page, then an APK download, install or launch chosen by the task state. Images go through
 * the Universal Image Loader singleton, which loadImage and loadRoundedImage set up lazily through
 * initIfNeeded. getChannelFromApk finds the APK Signing Block through the ZIP end record, pulls
 * out one ID-value entry and parses it as JSON; shared static state covers the log tag, the logcat
 * and file switches, the cached oaid and the last accepted click time.
 */
package ad.helper;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ad.core.base.action.callback.AdClickCallback;
import app.oaid.OaidCallback;
import app.oaid.OaidFetcher;
import app.render.AnimatedViewUpdater;
import app.render.ViewAnimatorEndListener;

import c.h.d.a.m.f_2;
import c.n.a.download.DownloadManager;
import c.n.a.download.HttpDownloader;
import c.n.a.download.TaskDispatcher;

import com.kwad.sdk.core.page.AdWebViewActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadExecutors;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {

    /**
     * Prefix of every tag printLog builds, followed by the simple class name of the caller object
     * or class, e.g. "FileDownloader.AdHelper".
     */
    private static final String TAG_DOWNLOAD = "FileDownloader.";

    /**
     * Wrapped in brackets as the logcat tag by logInfo and logError, and passed as the file tag by
     * every file-logging method; a null value shows as "[null]" in logcat.
     */
    public static String logTag;
    /**
     * Gates every logcat write and logStackTrace; it starts true, so output stays on until a
     * caller clears it.
     */
    public static boolean debugEnabled = true;
    /**
     * Gates the file writes in logInfo, logError, logException and logToFile; it starts false.
     */
    public static boolean fileLogEnabled;
    /**
     * Starts as an empty string rather than null, so initSdk and getOaid test it with
     * TextUtils.isEmpty; empty means no identifier is known yet.
     */
    public static String oaid = "";
    public static int lastErrorCode;
    /**
     * Uptime in milliseconds of the last click accepted by isAvoidRepeatClick; it starts at 0 and
     * rejected clicks leave it unchanged.
     */
    public static long lastClickTime;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * to which category the current ad belongs
     *
     * @param adInfoProto ad info proto
     * @return true when the ad's type is 1
     */
    public static boolean isTypeOne(@NonNull c.o.a.f.f.a.a_2 adInfoProto) {
        // Reads the same field as getActionType; 2 and every unlisted value give false, and
        // handleAdClick sends those ads to the web page instead of the download task.
        switch (adInfoProto.a.e) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return false;
        }
    }

    @NonNull
    public static c.o.a.j.b.b_2 createInstance() {
        c.o.a.j.b.b_2 instance;
        try {
            // The b_2 variant is chosen only while the static c.o.a.d.c.b.a_2.c_4 is non-null; any
            // Throwable from that check or from the constructor falls back to a_2, so the method
            // never returns null.
            instance = c.o.a.d.c.b.a_2.c_4 != null ? new c.o.a.d.c.c.b_2() : new c.o.a.d.c.c.a_2();
        } catch (Throwable e) {
            instance = new c.o.a.d.c.c.a_2();
        }
        return instance;
    }

    public static void reportAdClick(@Nullable c.o.a.f.f.a.b_2 adInfo) {
        // Sends feedback type 320; like every report helper here it goes through reportAdFull.
        reportAdFull(adInfo, 320, null, null);
    }

    public static void initIfNeeded() {
        // ImageLoader is a process-wide singleton, so the configuration is built once and later
        // calls see isInited() true and skip it.
        boolean imageLoaderInitialized = ImageLoader.getInstance().isInited();

        if (!imageLoaderInitialized) {
            // Uses the context from a_2.c() rather than a caller's context, so any call site can
            // trigger setup.
            initImageLoader(a_2.c());
        }
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            // Example: logTag "sdk", tag "T", msg "m" gives the logcat tag "[sdk]" and the message
            // "[T]: m " with a trailing space from formatLogMessage.
            Log.i(String.format("[%s]", logTag), formatLogMessage(tag, msg));
        }

        if (fileLogEnabled) {
            // The file line uses formatLog instead, so the same call writes "[T]: m" without the
            // trailing space.
            c.o.a.d.b.a_2.a(logTag, formatLog(tag, msg));
        }
    }

    public static void reportAdAction(c.o.a.f.f.a.b_2 adInfo) {
        reportAdFull(adInfo, 1, null, null);
    }

    public static int getResourceId(Context context, String name, String type) {
        // Looks the name up only in the app's own package; an unknown name gives 0, which
        // getDrawable then hands to Resources, where it throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }

    public static void logWarn(Object original, String format, Object... args) {
        // Log.WARN is the lowest priority printLog lets through.
        printLog(Log.WARN, original, null, format, args);
    }

    public static void reportAdComplete(@Nullable c.o.a.f.f.a.b_2 adInfo) {
        reportAdFull(adInfo, 321, null, null);
    }

    /**
     * get channel name from apk
     */
    @Nullable
    public static String getChannelFromApk(@NonNull Context context) {

        // sourceDir is the path of the installed APK; any failure reading it leaves null and the
        // method returns null.
        String sourceDir = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                sourceDir = appInfo.sourceDir;
            }
        } catch (Throwable e) {
        }

        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        c.q.a.a.a_2 channelInfo = null;

        File apkFile = new File(sourceDir);
        Map<String, String> param = null;
        try {
            // readChannelJson gives null when the block cannot be read or has no matching entry;
            // an IllegalArgumentException or BufferUnderflowException from findIdValues passes
            // through both methods to the caller.
            String jsonMsg = readChannelJson(apkFile);
            if (jsonMsg != null) {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                Iterator<String> it = jsonObject.keys();
                param = new HashMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every key is copied as a string; a JSONException on any key discards the
                    // whole map, so the result is null rather than partial.
                    String value = jsonObject.getString(key);
                    param.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            param = null;
        }

        if (param != null) {
            // The "channel" value is taken out before construction, so the map keeps only the
            // other entries; JSON without that key passes null here.
            String subChannel = param.get("channel");
            param.remove("channel");
            channelInfo = new c.q.a.a.a_2(subChannel, param);
        }
        // Returns field a of the c.q.a.a.a_2 built from that value and the map, or null when no
        // channel JSON was found or it failed to parse.
        return channelInfo != null ? channelInfo.a : null;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // The thread priority of the two task pools that build() creates.
        config.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        // With this set, caching a new size of an image already in memory removes the older size
        // instead of keeping both.
        config.denyCacheImageMultipleSizesInMemory();

        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        // 20 * 1024 * 1024 = 20971520 bytes, the size limit handed to LruDiskCache.
        long cacheSize = 20 * 1024 * 1024;
        // LIFO makes the most recently requested image load first when the pools are busy.
        QueueProcessingType processingType = QueueProcessingType.LIFO;
        config.tasksProcessingOrder(processingType);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The disk cache is built here, not by build(), because its folders are named
        // "ksad-images". The reserve directory always comes from internal storage. The main cache
        // prefers external storage.
        File reserveCacheDir = getCacheDirectory(context, false);
        File individualReserveDir = new File(reserveCacheDir, "ksad-images");
        // If the subfolder cannot be made, the plain internal cache directory stays the reserve.
        if (individualReserveDir.exists() || individualReserveDir.mkdir()) {
            reserveCacheDir = individualReserveDir;
        }
        DiskCache diskCache = null;
        // The size-limited cache is tried first. If its construction fails, the unlimited form
        // below is used.
        File cacheDir = getPreferredCacheDir(context);
        File individualCacheDir = new File(cacheDir, "ksad-images");
        // The LRU cache uses the subfolder when it exists or can be made, otherwise the preferred
        // cache directory itself.
        File lruCacheDir = !individualCacheDir.exists() && !individualCacheDir.mkdir() ? cacheDir : individualCacheDir;
        try {
            diskCache = new LruDiskCache(lruCacheDir, reserveCacheDir, fileNameGenerator, cacheSize, 0);
        } catch (IOException e) {
            L.e(e);
        }
        if (diskCache == null) {
            // The unlimited fallback writes to the preferred cache directory itself, not the
            // subfolder, and has no size cap.
            diskCache = new UnlimitedDiskCache(cacheDir, reserveCacheDir, fileNameGenerator);
        }
        config.diskCache(diskCache);
        // build() fills the rest with UIL's defaults: the two task pools, a memory cache of one
        // eighth of the heap class (e.g. 256 MB gives 256 * 1048576 / 8 = 33554432 bytes), wrapped
        // for fuzzy keys because of denyCacheImageMultipleSizesInMemory(), the downloader, the
        // decoder and the default display options.
        imageLoader.init(config.build());
    }

    public static void logError(String tag, String text) {
        if (debugEnabled) {
            Log.e(String.format("[%s]", logTag), formatLogMessage(tag, text));
        }

        if (fileLogEnabled) {
            c.o.a.d.b.a_2.a(logTag, formatLog(tag, text));
        }
    }

    public static ValueAnimator createHeightAnimator(View view, int fromHeight, int toHeight) {
        // The view must already have layout params; the height is set to fromHeight at once so the
        // first drawn frame matches the animation's start value.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = fromHeight;
        view.setLayoutParams(lp);
        // The caller must start the animator; the view goes to AnimatedViewUpdater for each value
        // and, with toHeight, to ViewAnimatorEndListener.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new AnimatedViewUpdater(view));
        animator.addListener(new ViewAnimatorEndListener(view, toHeight));
        return animator;
    }

    public static boolean cacheVideo(@NonNull c.o.a.f.f.a.b_2 adTemplate) {
        // An already cached file returns before any timing or logging.
        if (isVideoCached(adTemplate)) {
            return true;
        }
        String videoUrl = getVideoUrl(getFirstAdInfo(adTemplate));
        // The key is computed only for the two log lines.
        String cacheKey = c.o.a.i.a_2.a(videoUrl);
        long startTime = System.currentTimeMillis();
        logInfo("VideoCacheHelper", "start cache video key:" + cacheKey + "--url:" + videoUrl);
        c.o.a.f.a.d.a_2 videoCache = c.o.a.f.a.d.a_2.b();
        boolean success = true;
        File cachedFile;
        // Checks stop at the first failure: if videoCache.a() is true or the URL is empty,
        // c.o.a.f.a.d.c_2.a is never called; that call gets the cache's field a, the URL and its
        // MD5 hex name, and only when it returns true is the file looked up and required to exist.
        if (videoCache.a() || TextUtils.isEmpty(videoUrl)
                || !c.o.a.f.a.d.c_2.a(videoCache.a, videoUrl, md5(videoUrl))
                || (cachedFile = videoCache.a(videoUrl)) == null || !cachedFile.exists()) {
            success = false;
        }
        long endTime = System.currentTimeMillis();
        logInfo("VideoCacheHelper", "finish cache video key:" + cacheKey + "--cache time:"
                + (endTime - startTime) + "--success:" + success);
        return success;
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getResourceId(context, name, "drawable"));
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
        try {
            // c.o.a.d.a.a_2 turns the key string into bytes that must be an X.509
            // SubjectPublicKeyInfo encoding for X509EncodedKeySpec.
            byte[] keyBytes = c.o.a.d.a.a_2.a().a(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so a block holds modulus bytes
            // minus 11; 117 is that figure for a 1024-bit key (128 - 11) and stays if the key spec
            // cannot be read.
            int blockSize = 117;
            try {
                blockSize = keyFactory.getKeySpec(key, RSAPublicKeySpec.class).getModulus().bitLength() / 8 - 11;
            } catch (Exception e) {
            }
            byte[] result = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                int length = data.length;
                // Example with a 2048-bit key: blockSize is 256 - 11 = 245, so 300 input bytes
                // become chunks of 245 and 55, each encrypted to 256 bytes, giving 512 output
                // bytes; empty input gives an empty array.
                for (int offset = 0; offset < data.length; offset += blockSize) {
                    int size = length - offset;
                    if (size >= blockSize) {
                        size = blockSize;
                    }
                    out.write(cipher.doFinal(data, offset, size));
                }
                result = out.toByteArray();
            } catch (Exception e) {
                // A failure inside the loop is printed and leaves result null, which is returned;
                // failures while building the key or cipher reach the outer catch instead.
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        } catch (Exception e) {
            // Checked exceptions such as NoSuchAlgorithmException or InvalidKeySpecException leave
            // unchanged but undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the static download state before FileDownloader.init is called with the builder. If
     * the connection creator cannot be built, the builder keeps its own default.
     */
    public static c.o.a.j.b.a_2 initDownloader(Context context, @NonNull File downloadDir, @NonNull c.o.a.j.b.c_2 installer, boolean enabled) {
        c.o.a.f.b.j.a_2 downloadListener = new c.o.a.f.b.j.a_2();
        f_2.b = context.getApplicationContext();
        f_2.c_4 = downloadDir;
        DownloadManager.Holder.INSTANCE.listener = downloadListener;

        DownloadMgrInitialParams.InitCustomMaker builder = new DownloadMgrInitialParams.InitCustomMaker();
        builder.maxNetworkThreadCount(Integer.MAX_VALUE);
        HttpDownloader.Factory connectionCreator = null;
        try {
            connectionCreator = new HttpDownloader.Factory(false);
        } catch (Throwable e) {
        }
        if (connectionCreator != null) {
            builder.connectionCreator(connectionCreator);
        }
        FileDownloader.init(context, builder);
        TaskDispatcher.Holder.INSTANCE.delegate = new c.o.a.f.b.d_2();
        f_2.d = installer;

        return new c.o.a.f.b.k.a_2(enabled);
    }

    public static void logFormattedInfo(Object original, String format, Object... args) {
        printLog(Log.INFO, original, null, format, args);
    }

    public static void reportAdSimpleExtra(@Nullable c.o.a.f.f.a.b_2 adInfo, @Nullable JSONObject extra) {
        reportAdFull(adInfo, 399, null, extra);
    }

    public static String decryptByPrivateKey(byte[] data, String privateKey) {
        try {
            byte[] keyBytes = c.o.a.d.a.a_2.a().a(privateKey);
            // The decoded private key must be PKCS#8; each ciphertext block is exactly the modulus
            // size, 128 bytes for a 1024-bit key when the spec cannot be read.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int blockSize = 128;
            try {
                blockSize = keyFactory.getKeySpec(key, RSAPrivateKeySpec.class).getModulus().bitLength() / 8;
            } catch (Exception e) {
            }
            byte[] result = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                int length = data.length;
                // Example with a 2048-bit key: 512 ciphertext bytes are decrypted as two 256-byte
                // blocks; an input length that is not a multiple of the block size makes the last
                // doFinal throw.
                for (int offset = 0; offset < length; offset += blockSize) {
                    int size = length - offset;
                    if (size >= blockSize) {
                        size = blockSize;
                    }
                    out.write(cipher.doFinal(data, offset, size));
                }
                result = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If a block failed, result is still null and the NullPointerException from the String
            // constructor reaches the outer catch, so the caller gets an exception rather than
            // null, unlike encryptByPublicKey.
            return new String(result, "UTF-8");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static void printLog(final int priority, final Object original, Throwable exception, String format, Object... args) {
        // INFO, DEBUG and VERBOSE are dropped, so logFormattedInfo writes nothing.
        if (priority < Log.WARN) {
            return;
        }
        final String tag;
        // A Class argument names itself; any other object names its runtime class, so a null
        // original throws NullPointerException.
        if (original instanceof Class) {
            tag = TAG_DOWNLOAD + ((Class<?>) original).getSimpleName();
        } else {
            tag = TAG_DOWNLOAD + original.getClass().getSimpleName();
        }

        // The exception's trace goes to standard error through printStackTrace, not to logcat
        // under this tag; every caller in this class passes null.
        Log.println(priority, tag, FileDownloadUtils.formatString(format, args));
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    public static void handleAdClick(@NonNull Context context, @NonNull c.o.a.f.f.a.b_2 adInfoProto, @NonNull AdClickCallback adClickCallback, @Nullable c.o.a.f.b.i.b_2 downloadApkTask) {
        c.o.a.f.f.a.a_2 firstAdInfo = getFirstAdInfo(adInfoProto);
        boolean isAvoidRepeatClick = isAvoidRepeatClick();

        // The repeat guard runs before any report, so a second tap within 500 ms does nothing at
        // all, not even the callback.
        if (isAvoidRepeatClick) {
            return;
        }

        int result = 0;
        if (context != null) {
            // The link is field b of field b of the first ad info; openUrlIntent gives 1 when an
            // activity started, -1 on error and 0 when the link is empty or nothing handles it.
            result = openUrlIntent(context, getFirstAdInfo(adInfoProto).b.b);

            if (result == 1) {
                reportAdClick(adInfoProto);
            } else if (result == -1) {
                reportAdComplete(adInfoProto);
            }
        }

        // Only a started activity ends the click here.
        if (result == 1) {
            adClickCallback.onAdClicked();
            return;
        }

        if (!isTypeOne(firstAdInfo)) {
            // Every ad that is not type one opens the in-app web page, so context must be an
            // Activity or the cast throws ClassCastException.
            AdWebViewActivity.a((Activity) context, adInfoProto);
            adClickCallback.onAdClicked();
            return;
        }

        // A type-one ad without a task ends here with no callback.
        if (downloadApkTask == null) {
            return;
        }

        // downloadApkTask.a() runs before its status field is read, so the switch sees whatever
        // state that call leaves.
        downloadApkTask.a();
        switch (downloadApkTask.c_4.e) {
            case UNKNOWN:
            case START:
            case PAUSED:
            case CANCELLED:
            case DELETED:
            case FAILED: {
                // States without a usable file all restart the download through c.o.a.f.b.h_2.a
                // with the app context; nothing starts when a_2.c() is null or f_2.c returns
                // false, the latter logged as an error.
                Context appCtx = a_2.c();
                if (appCtx == null) {
                    break;
                }
                if (!f_2.c(appCtx)) {
                    logError("ApkDownloadHelper", "no network while download app");
                    break;
                }
                c.o.a.f.b.h_2.a(appCtx, downloadApkTask.c_4);
                break;
            }
            case FINISHED:
            case INSTALL:
            case INSTALL_FAILED: {
                // A finished or installing file goes to the installer a_2.g, or to a new default
                // when none is set; a_2.g must be a c.o.a.f.b.k.b_2, since the result is cast to
                // that type.
                String filePath = downloadApkTask.c_4.g;
                Context appCtx = a_2.c();
                if (appCtx != null && !TextUtils.isEmpty(filePath)) {
                    c.o.a.j.b.c_2 installer = a_2.g;
                    ((c.o.a.f.b.k.b_2) (installer == null ? createDefaultDownloader() : installer)).a(appCtx, filePath);
                    break;
                }
                logError("ApkDownloadHelper", "openApp fail appContext:" + appCtx + "--filePath:" + filePath);
                break;
            }
            case INSTALL_FINSHED: {
                // An installed app is opened through its launch intent; a package with no launcher
                // activity gives null and the case ends without a log, and any exception from
                // starting it is dropped.
                String pkgName = downloadApkTask.c_4.a.j;
                Context appCtx = a_2.c();
                if (appCtx != null && !TextUtils.isEmpty(pkgName)) {
                    try {
                        Intent launchIntent = appCtx.getPackageManager().getLaunchIntentForPackage(pkgName);
                        if (launchIntent == null) {
                            break;
                        }
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity
                        // context such as an application context.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        appCtx.startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                    break;
                }
                logError("ApkDownloadHelper", "openApp fail appContext:" + appCtx + "--appPkgName:" + pkgName);
                break;
            }
            default:
                break;
        }

        // The callback is skipped while the first ad info's status is DOWNLOADING or PROGRESS and
        // given in every other state; this status is a different field from the task status
        // switched on above.
        c.o.a.f.b.a_2 status = firstAdInfo.e;
        if (status != c.o.a.f.b.a_2.DOWNLOADING && status != c.o.a.f.b.a_2.PROGRESS) {
            adClickCallback.onAdClicked();
        }

    }

    /**
     * avoid repeat click
     *
     * @return true when the click came within 500 ms of the stored click time
     */
    private static boolean isAvoidRepeatClick() {
        // uptimeMillis does not jump when the wall clock is changed, so the gap stays correct.
        final long milli = SystemClock.uptimeMillis();
        // Example: after a click accepted at 1000, one at 1300 is rejected (300 < 500) and one at
        // 1600 is accepted, since the gap is measured from 1000, not from the rejected 1300.
        final boolean isAvoidRepeatClick = Math.abs(milli - lastClickTime) < 500L;
        if (!isAvoidRepeatClick) {
            lastClickTime = milli;
        }
        return isAvoidRepeatClick;
    }

    public static void reportAdShow(c.o.a.f.f.a.b_2 adInfo) {
        reportAdFull(adInfo, 2, null, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            // Unlike logError, logcat gets the caller's tag unchanged and the full stack trace
            // from Log.e.
            Log.e(tag, msg, t);
        }
        if (fileLogEnabled) {
            String fileTag = logTag;
            String message = formatLog(tag, msg);
            // File output also needs the static flag c.o.a.d.b.a_2.g; otherwise nothing is written
            // even with fileLogEnabled set.
            if (c.o.a.d.b.a_2.g) {
                List<String> lines = new ArrayList<>();
                try {
                    // One prefix of the formatted time, c.o.a.d.b.a_2.e and the log tag is built
                    // once, so every written line carries the same time.
                    String prefix = String.format("%s %s D/%s:",
                            DateFormat.format("MM-dd kk:mm:ss", System.currentTimeMillis()).toString(), c.o.a.d.b.a_2.e,
                            fileTag);
                    // Lines are, in order: the message with the current thread name, the
                    // throwable's toString, then one indented line per stack frame; causes are not
                    // walked.
                    lines.add(String.format("%s %s\n", prefix,
                            String.format("%s in thread:%s", message, Thread.currentThread().getName())));
                    lines.add(String.format("%s \t %s\n", prefix, t.toString()));
                    StackTraceElement[] stackTrace = t.getStackTrace();
                    for (StackTraceElement element : stackTrace) {
                        lines.add(String.format("%s \t\t %s\n", prefix, element.toString()));
                    }
                } catch (Exception e) {
                    // A failure midway is printed and the lines built so far are still written.
                    e.printStackTrace();
                }
                c.o.a.d.b.a_2.a(lines);
            }
        }
    }

    public static void putAdList(JSONObject contentJsonObject, String key, List<? extends c.o.a.d.f.a.b_2> adList) {
        // A null list leaves the key absent instead of writing an empty array.
        if (adList == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (c.o.a.d.f.a.b_2 item : adList) {
            // Each item contributes the result of its a() method; a JSONException from put is
            // dropped, leaving the key absent.
            array.put(item.a());
        }
        try {
            contentJsonObject.put(key, array);
        } catch (JSONException e) {
        }
    }

    public static boolean downloadFileTask(int downloadId, long fileTotalSize, String path, String downloadUrl, IThreadPoolMonitor downloader) {
        // These three wrappers pass their arguments straight to FileDownloadHelper's
        // inspectAndInflow methods and return the boolean those give.
        return FileDownloadHelper.inspectAndInflowConflictPath(downloadId, fileTotalSize, path, downloadUrl, downloader);
    }

    public static boolean downloadTask(int downloadId, FileDownloadModel info, IThreadPoolMonitor downloader, boolean needLog) {
        return FileDownloadHelper.inspectAndInflowDownloading(downloadId, info, downloader, needLog);
    }

    public static boolean enqueueLocalFile(int downloadId, String path, boolean overwrite, boolean enqueue) {
        return FileDownloadHelper.inspectAndInflowDownloaded(downloadId, path, overwrite, enqueue);
    }

    public static String md5(String text) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android; a null text
            // throws NullPointerException.
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 0xff);
                // Each byte is padded to two hex digits, so 0x0a becomes "0a" rather than "a" and
                // the digest is always 32 lowercase characters.
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is the decimal hashCode, which differs in length and form
            // from the hex digest.
            result = String.valueOf(text.hashCode());
        }
        return result;
    }

    public static void reportAdByType(c.o.a.f.f.a.b_2 adInfo, int reportType) {
        c.o.a.d.e.d_2.a_2 eventInfo = new c.o.a.d.e.d_2.a_2();
        // The caller's type is carried in the event info's field a while the feedback type itself
        // is always 402; reportAdWithExtra does the same with an extra JSON object.
        eventInfo.a = reportType;
        reportAdFull(adInfo, 402, eventInfo, null);
    }

    public static void logFormattedError(Object original, String format, Object... args) {
        printLog(Log.ERROR, original, null, format, args);
    }

    public static boolean isViewVisible(View view, int visibleThresholdPercentage) {
        if (view == null) {
            return false;
        }
        Context ctx = view.getContext();
        final boolean isScreenOn;
        try {
            // isScreenOn is found by reflection; a null PowerManager, a missing method or any
            // invocation failure counts as screen off, so the view is reported hidden.
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            Method method = null;
            if (pm != null) {
                method = pm.getClass().getMethod("isScreenOn");
            }
            isScreenOn = method != null && (boolean) method.invoke(pm);
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!isScreenOn) {
            return false;
        }
        // The view must be attached, visible and in a window that has focus; a view in an
        // unfocused window counts as hidden even if drawn.
        boolean isShown = view.getParent() != null && (view.isShown() || view.getVisibility() == View.VISIBLE) && view.hasWindowFocus();
        boolean viewVisible = false;
        if (isShown) {
            final Rect visibleRect = new Rect();
            if (view.getGlobalVisibleRect(visibleRect)) {
                // Areas are computed in long so large views cannot overflow int; example: a 100 x
                // 200 view showing 100 x 120 has 12000 of 20000 pixels, so threshold 50 passes
                // (1200000 >= 1000000) and 70 fails (1200000 < 1400000).
                long visibleArea = (long) visibleRect.height() * visibleRect.width();
                long viewArea = (long) view.getHeight() * view.getWidth();
                // A zero-size view is never visible, and multiplying both sides by 100 instead of
                // dividing keeps the comparison free of integer truncation.
                viewVisible = viewArea > 0L
                        && (visibleArea * 100) >= (viewArea * visibleThresholdPercentage);
            }
        }
        return viewVisible;
    }

    public static Executor createThreadPool(int threadPoolSize, int maxPriority, QueueProcessingType imagesProcessingOrder) {
        // LIFO uses a deque that hands out the newest task first; any other order uses a FIFO
        // queue.
        final boolean shouldReverseThreadPools = (imagesProcessingOrder == QueueProcessingType.LIFO);
        BlockingQueue<Runnable> taskQueue = shouldReverseThreadPools ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        // Core and max size are equal and the queue is unbounded, so at most threadPoolSize
        // threads run and extra tasks wait; threads are named "uil-pool-1", "uil-pool-2" and so
        // on.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                createThreadFactory(maxPriority, "uil-pool-"));
    }

    public static void reportAdRecord(@Nullable c.o.a.f.f.a.b_2 adInfo, @Nullable JSONObject extra) {
        reportAdFull(adInfo, 400, null, extra);
    }

    public static File getCacheDirectory(Context ctx, boolean preferExternal) {
        // getExternalStorageState can throw in some environments; the empty default then counts as
        // not mounted.
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        File appCacheDir = null;
        // The first choice, the hand-built Android/data path, needs preferExternal, mounted
        // storage and the external write permission.
        if (preferExternal
                && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && ctx.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            appCacheDir = getExternalCacheDirEx(ctx);
        }
        try {
            // When this holds, ctx.getExternalCacheDir() replaces the result above, even with
            // null; both branches need preferExternal, so getCacheDirectory(ctx, false) returns
            // the internal cache or the fixed fallback path.
            if (preferExternal && (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                    || !Environment.isExternalStorageRemovable())) {
                appCacheDir = ctx.getExternalCacheDir();
            }
        } catch (Exception e) {
        }
        if (appCacheDir == null) {
            appCacheDir = ctx.getCacheDir();
        }
        if (appCacheDir == null) {
            // The last resort is the conventional internal cache path built from the package name;
            // it is not created here.
            String cacheDirPath = "/data/data/" + ctx.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDirEx(Context context) {
        // Builds <external storage>/Android/data/<package>/cache by hand.
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(
                new File(dataDir, context.getPackageName()), "cache");
        // Only a freshly created folder gets the .nomedia marker, which keeps media scanners from
        // indexing cached images; an existing folder is returned as is.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                L.w("Unable to create external cache directory");
                // Returning null sends getCacheDirectory on to its other choices.
                return null;
            }

            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                L.i("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static void loadRoundedImage(ImageView view, @Nullable String url, int radius) {
        if (view != null && !TextUtils.isEmpty(url)) {
            // Sets up ImageLoader on first use, since displayImage needs an initialized singleton.
            initIfNeeded();
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            // The same drawable resource serves as placeholder while loading, for an empty URI and
            // on failure.
            options.showImageOnLoading(getDrawable(view.getContext(), "ksad_default_app_icon"));
            options.showImageForEmptyUri(getDrawable(view.getContext(), "ksad_default_app_icon"));
            options.showImageOnFail(getDrawable(view.getContext(), "ksad_default_app_icon"));
            options.considerExifParams(true);
            // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
            options.bitmapConfig(Bitmap.Config.RGB_565);
            // The radius is in dp; example: 8 dp at density 2.75 gives 8 * 2.75 + 0.5 = 22.5,
            // truncated to 22 px.
            options.displayer(new RoundedBitmapDisplayer(dip2px(view.getContext(), radius)));
            DisplayImageOptions displayOptions = options.build();
            ImageLoader.getInstance().displayImage(url, view, displayOptions);
        }
    }

    /**
     * @return true when loading should stop: the task no longer wants bytes and less than 75% is copied
     */
    public static boolean shouldStopLoading(IoUtils.CopyListener listener, int current, int total) {
        if (listener != null) {
            boolean shouldContinue = listener.onBytesCopied(current, total);
            // Example: total 1000 and current 800 gives 80, so a refusal is ignored and copying
            // goes on; at current 500 (50) it stops. current * 100 is int math, exact only while
            // current stays below 21474837, and a zero total would divide by zero, which
            // copyStream never passes.
            if (!shouldContinue && current * 100 / total < 75) {
                return true;
            }
        }
        return false;
    }

    public static c.q.a.a.b_2<ByteBuffer, Long> findApkSigningBlock(FileChannel fileChannel) throws IOException, c.q.a.a.c_2 {
        long fileSize = fileChannel.size();
        // 22 bytes is the fixed part of the End of Central Directory record, which must fit in the
        // file.
        if (fileSize < 22L) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }
        long maxCommentOffset = fileSize - 22L;
        // The ZIP comment length is a 16-bit field, so at most 65536 candidate positions, lengths
        // 0 to 65535, are tried.
        long maxCommentLength = Math.min(maxCommentOffset, 65535L);
        int commentLength = 0;
        // Scans backwards one byte at a time: with comment length n the record would start at
        // fileSize - 22 - n, and a candidate counts only if the signature matches and the stored
        // comment length equals n, which rejects signature bytes that happen to lie inside a
        // comment.
        while (true) {
            long expectedCommentLength = commentLength;
            if (expectedCommentLength > maxCommentLength) {
                throw new IOException("ZIP End of Central Directory (EOCD) record not found");
            }
            long eocdStart = maxCommentOffset - expectedCommentLength;
            ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
            fileChannel.position(eocdStart);
            fileChannel.read(signatureBuffer);
            signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // EOCD record signature
            if (signatureBuffer.getInt(0) == 101010256) {
                ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                fileChannel.position(eocdStart + 20L);
                fileChannel.read(commentLengthBuffer);
                commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short actualCommentLength = commentLengthBuffer.getShort(0);
                if (actualCommentLength == commentLength) {
                    ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
                    offsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The central directory offset sits 16 bytes into the record, at fileSize - 22
                    // - n + 16 = fileSize - n - 6.
                    fileChannel.position(fileChannel.size() - actualCommentLength - 6L);
                    fileChannel.read(offsetBuffer);
                    long centralDirOffset = offsetBuffer.getInt(0);
                    // 32 is the smallest possible block: an 8-byte leading size plus the 24-byte
                    // footer.
                    if (centralDirOffset < 32L) {
                        throw new c.q.a.a.c_2("APK too small for APK Signing Block. ZIP Central Directory offset: "
                                + centralDirOffset);
                    }
                    // The footer is the 24 bytes right before the central directory: an 8-byte
                    // size at 0 and the 16-byte magic at 8.
                    fileChannel.position(centralDirOffset - 24L);
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    fileChannel.read(footer);
                    footer.order(ByteOrder.LITTLE_ENDIAN);
                    // "APK Sig Block 42" magic
                    if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                        throw new c.q.a.a.c_2("No APK Signing Block before ZIP Central Directory");
                    }
                    long blockSizeInFooter = footer.getLong(0);
                    // The size must cover at least the footer and leave room within int range for
                    // the 8 bytes added below.
                    if (blockSizeInFooter < footer.capacity() || blockSizeInFooter > Integer.MAX_VALUE - 8) {
                        throw new c.q.a.a.c_2("APK Signing Block size out of range: " + blockSizeInFooter);
                    }
                    // The stored size excludes the leading 8-byte size field, so the whole block
                    // is 8 + size bytes; example: size 4096 gives 4104 bytes ending at the central
                    // directory offset.
                    int totalSize = (int) (8L + blockSizeInFooter);
                    long blockOffset = centralDirOffset - totalSize;
                    if (blockOffset < 0L) {
                        throw new c.q.a.a.c_2("APK Signing Block offset out of range: " + blockOffset);
                    }
                    fileChannel.position(blockOffset);
                    ByteBuffer block = ByteBuffer.allocate(totalSize);
                    fileChannel.read(block);
                    block.order(ByteOrder.LITTLE_ENDIAN);
                    // The leading size must repeat the footer's size, or the block is rejected.
                    long blockSizeInHeader = block.getLong(0);
                    if (blockSizeInHeader != blockSizeInFooter) {
                        throw new c.q.a.a.c_2("APK Signing Block sizes in header and footer do not match: " + blockSizeInHeader
                                + " vs " + blockSizeInFooter);
                    }
                    // The pair carries the whole block, header and footer included, in
                    // little-endian order, and its start offset in the file.
                    return new c.q.a.a.b_2<>(block, blockOffset);
                }
            }
            commentLength++;
        }
    }

    public static String readChannelJson(File apkFile) {
        Map<Integer, ByteBuffer> idValues = null;
        try {
            RandomAccessFile randomAccessFile = null;
            FileChannel fileChannel = null;
            try {
                // Opened read-only; the channel and the file are both closed in finally whether or
                // not parsing works.
                randomAccessFile = new RandomAccessFile(apkFile, "r");
                fileChannel = randomAccessFile.getChannel();
                // An IOException leaves idValues null, and the outer c.q.a.a.c_2 catch handles a
                // malformed block the same way, so both end in a null result.
                idValues = findIdValues(findApkSigningBlock(fileChannel).a);
            } catch (IOException ignore) {
            } finally {
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException ignore) {
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } catch (c.q.a.a.c_2 ignore) {
        }

        byte[] bytes;
        ByteBuffer buffer;
        // ID of the channel entry in the APK signing block
        if (idValues != null && (buffer = idValues.get(1903654775)) != null) {
            // The value is a slice, so its bytes sit at arrayOffset within the shared backing
            // array; example: a slice starting at byte 40 with position 0 and limit 10 copies
            // array[40..50).
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            bytes = Arrays.copyOfRange(array, buffer.position() + arrayOffset, buffer.limit() + arrayOffset);
        } else {
            bytes = null;
        }
        String channelJson = null;
        if (bytes != null) {
            try {
                // The entry bytes are decoded as UTF-8 text, which getChannelFromApk then parses
                // as JSON.
                channelJson = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return channelJson;
    }

    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws c.q.a.a.c_2 {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        // The last 24 bytes are the footer and the first 8 the header size, so entries lie between
        // offset 8 and capacity - 24.
        int end = apkSigningBlock.capacity() - 24;
        if (end < 8) {
            throw new IllegalArgumentException("end < start: " + end + " < 8");
        }
        int capacity = apkSigningBlock.capacity();
        if (end > apkSigningBlock.capacity()) {
            throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
        }
        // The caller's position and limit are restored in finally, so the input buffer is left as
        // it was.
        int originalLimit = apkSigningBlock.limit();
        int originalPosition = apkSigningBlock.position();
        int entryCount = 0;
        ByteBuffer pairs;
        try {
            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(end);
            ((Buffer) apkSigningBlock).position(8);
            // slice() shares content with the block, so every returned value is a view into it,
            // not a copy.
            pairs = apkSigningBlock.slice();
            pairs.order(apkSigningBlock.order());
        } finally {
            ((Buffer) apkSigningBlock).position(0);
            ((Buffer) apkSigningBlock).limit(originalLimit);
            ((Buffer) apkSigningBlock).position(originalPosition);
        }
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // Each entry is an 8-byte length, then a 4-byte ID and length - 4 value bytes; example:
        // length 14 means a 10-byte value and the next entry starting 8 + 14 = 22 bytes after this
        // one began.
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new c.q.a.a.c_2("Insufficient data to read size of APK Signing Block entry #" + entryCount);
            }
            long entryLength = pairs.getLong();
            // Lengths below 4 cannot hold the ID; lengths above int range cannot be sliced.
            if (entryLength < 4L || entryLength > Integer.MAX_VALUE) {
                throw new c.q.a.a.c_2("APK Signing Block entry #" + entryCount + " size out of range: " + entryLength);
            }
            int length = (int) entryLength;
            // The next position is taken before the ID is read, so it points past the whole entry.
            int nextEntryPosition = pairs.position() + length;
            if (length > pairs.remaining()) {
                throw new c.q.a.a.c_2("APK Signing Block entry #" + entryCount + " size out of range: " + length
                        + ", available: " + pairs.remaining());
            }
            Integer id = pairs.getInt();
            length -= 4;
            if (length < 0) {
                throw new IllegalArgumentException("size: " + length);
            }
            // The limit is narrowed only to cut the value slice and is restored in finally before
            // the next entry.
            int limit = pairs.limit();
            int position = pairs.position();
            int valueEnd = length + position;
            if (valueEnd < position || valueEnd > limit) {
                throw new BufferUnderflowException();
            }
            ((Buffer) pairs).limit(valueEnd);
            ByteBuffer value;
            try {
                value = pairs.slice();
                value.order(pairs.order());
                ((Buffer) pairs).position(valueEnd);
            } finally {
                ((Buffer) pairs).limit(limit);
            }
            // LinkedHashMap keeps file order; a repeated ID replaces the earlier value but keeps
            // the earlier place in iteration.
            idValues.put(id, value);
            ((Buffer) pairs).position(nextEntryPosition);
        }
        return idValues;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px; with no context density 2 is assumed and the result is truncated.
        return (int) (context == null ? dp * 2.0F : dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * @return 1 when an activity was started, -1 on error, 0 otherwise
     */
    public static int openUrlIntent(Context context, String url) {
        boolean empty = TextUtils.isEmpty(url);
        int result = 0;
        if (!empty && context != null) {
            try {
                // A malformed string throws URISyntaxException, which the catch turns into -1.
                Intent intent = Intent.parseUri(url, 0);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Any component or selector the string carried is dropped and the action and
                // category are forced, so resolution uses only the data and whatever else was
                // parsed from it.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started only when at least one activity matches with MATCH_DEFAULT_ONLY; no
                // match gives 0, not -1.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    context.startActivity(intent);
                    result = 1;
                }
            } catch (Exception e) {
                logStackTrace(e);
                result = -1;
            }
        }
        return result;
    }

    @NonNull
    public static c.o.a.f.f.a.a_2 getFirstAdInfo(@NonNull c.o.a.f.f.a.b_2 adTemplate) {
        // An empty list makes get(0) throw IndexOutOfBoundsException; only a null first element is
        // replaced.
        c.o.a.f.f.a.a_2 adInfo = adTemplate.c_4.get(0);
        if (adInfo == null) {
            logError("AdTemplateHelper", "adInfo in null");
            // The placeholder spares callers such as getVideoUrl a null check on the info itself.
            adInfo = new c.o.a.f.f.a.a_2();
        }
        return adInfo;
    }

    @NonNull
    public static c.o.a.j.b.c_2 createDefaultDownloader() {
        // handleAdClick casts the installer to this type, so the default always passes that cast.
        return new c.o.a.f.b.k.b_2();
    }

    public static File getDefaultDownloadDir(Context context) {
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        boolean mounted = Environment.MEDIA_MOUNTED.equals(externalStorageState);
        String externalPath = null;
        // Non-removable external storage is used even when not reported mounted; otherwise, or
        // when getExternalFilesDir returns null, the internal cache is used.
        if (mounted || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                externalPath = externalFilesDir.getPath();
            }
        }
        String basePath = TextUtils.isEmpty(externalPath) ? context.getCacheDir().getPath() : externalPath;
        // The Download subfolder is only named here; nothing creates it.
        return new File(basePath + File.separator + "Download");
    }

    public static String formatProgressText(int progress) {
        // Example: 42 gives the fixed prefix, two spaces, then "42%".
        return "下载中  " + progress + "%";
    }

    public static String readStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded with the platform default charset only after the whole stream is
            // read.
            return new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns null; the stream is closed in finally either way, so callers
            // must not reuse it.
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String bytesToHex(byte[] bts) {
        if (bts == null) {
            return null;
        }
        final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int length = bts.length;
        // Two output characters per byte, high nibble first; e.g. {0x0f, 0xa0} gives "0fa0", the
        // same form md5 produces.
        char[] result = new char[length << 1];
        int index = 0;
        for (int i = 0; i < length; i++) {
            int inte = bts[i] & 0xFF;
            result[index++] = DIGITS_LOWER[inte >>> 4];
            result[index++] = DIGITS_LOWER[inte & 0xf];
        }
        return new String(result);
    }

    public static ThreadPoolExecutor createExecutor(int poolSize, String threadName) {
        // The queue is created here with no capacity bound.
        return createExecutorWithQueue(poolSize, new LinkedBlockingQueue<Runnable>(), threadName);
    }

    public static ThreadPoolExecutor createExecutorWithQueue(int poolSize, LinkedBlockingQueue<Runnable> queue, String threadName) {
        return FileDownloadExecutors.newDefaultThreadPool(poolSize, queue, threadName);
    }

    /**
     * A cached OAID is returned at once. With a null context the listener gets the current
     * value, possibly empty. Otherwise the work runs on a new thread using the application
     * context, and the listener gets the value it leaves.
     */
    public static void initSdk(Context context, OaidCallback initListener) {
        if (!TextUtils.isEmpty(oaid)) {
            if (initListener != null) {
                // In both early cases the listener runs on the calling thread before the method
                // returns.
                initListener.onOaidLoaded(oaid);
            }

            return;
        }
        if (context == null) {
            if (initListener != null) {
                initListener.onOaidLoaded(oaid);
            }
            return;
        }

        Context applicationContext = context.getApplicationContext();
        // Each call that reaches here starts its own thread with the application context.
        new Thread(new OaidFetcher(applicationContext, initListener)).start();
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view must already have layout params; setLayoutParams is what makes the new height
        // take effect.
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void loadImage(ImageView view, @Nullable String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            initIfNeeded();
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            // No placeholder or rounding is configured here, unlike loadRoundedImage.
            options.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions displayOptions = options.build();
            ImageLoader.getInstance().displayImage(url, view, displayOptions);
        }
    }

    public static void reportAdWithData(c.o.a.f.f.a.b_2 adInfo, int reportType, c.o.a.d.e.d_2.a_2 eventInfo) {
        reportAdFull(adInfo, reportType, eventInfo, null);
    }

    public static void reportAdFull(@Nullable c.o.a.f.f.a.b_2 adInfo, int feedbackType, @Nullable c.o.a.d.e.d_2.a_2 extData, @Nullable JSONObject extra) {
        // Every report helper in this class ends here, so a null adInfo silently sends nothing.
        if (adInfo == null) {
            return;
        }
        // A new c.o.a.d.e.a_2 is built for each report and its c() is called at once.
        new c.o.a.d.e.a_2(adInfo, feedbackType, extData, extra).c();
    }

    public static void reportAdWithExtra(c.o.a.f.f.a.b_2 adInfo, int reportType, @Nullable JSONObject extra) {
        c.o.a.d.e.d_2.a_2 eventInfo = new c.o.a.d.e.d_2.a_2();
        // The caller's type goes in field a of the event info; the feedback type passed on is
        // always 402, as in reportAdByType.
        eventInfo.a = reportType;

        reportAdFull(adInfo, 402, eventInfo, extra);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            // Only IOException is swallowed; a runtime exception from close still propagates.
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static void checkTrue(Boolean trueOrFalse, String error) {
        // Throws when the flag is true, so callers pass the failure condition; a null Boolean
        // throws NullPointerException on unboxing.
        if (trueOrFalse) {
            throw new IllegalArgumentException(error);
        }
    }

    public static void logStackTrace(Exception e) {
        if (debugEnabled) {
            e.printStackTrace();
        }
    }

    public static void checkNotEmpty(Object reference, String error) {
        if (reference == null) {
            throw new IllegalArgumentException(error);
        }
        // Only strings are checked for emptiness; any other non-null object passes.
        if (reference instanceof String) {
            String referenceString = (String) reference;
            if (TextUtils.isEmpty(referenceString)) {
                throw new IllegalArgumentException(error);
            }
        }
    }

    public static void logToFile(String tag, String text) {
        if (fileLogEnabled) {
            // Writes only to the file log, never to logcat.
            c.o.a.d.b.a_2.a(logTag, formatLog(tag, text));
        }
    }

    public static void setRequestProperties(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null && connection != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // setRequestProperty replaces any earlier value for the same key, and
                // HttpURLConnection throws IllegalStateException if this runs after the connection
                // is made.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void closeZipFile(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
        }
    }

    public static void putDouble(JSONObject jsonObject, String key, double value) {
        try {
            // org.json rejects NaN and infinite doubles with JSONException; that is dropped,
            // leaving the key unset.
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static void putAdObject(JSONObject extraJsonObject, String key, final c.o.a.d.f.a.b_2 target) {

        try {
            // A null target throws NullPointerException, which is not caught.
            extraJsonObject.put(key, target.a());
        } catch (JSONException e) {
        }

    }

    public static boolean isPositive(int val) {
        return val > 0;
    }

    public static boolean isVideoCached(@NonNull c.o.a.f.f.a.b_2 adTemplate) {
        String videoUrl = getVideoUrl(getFirstAdInfo(adTemplate));
        // Uses the same first-ad video URL as cacheVideo; true only when the cache maps it to a
        // file that exists.
        File file = c.o.a.f.a.d.a_2.b().a(videoUrl);
        return file != null && file.exists();
    }

    public static boolean copyStream(InputStream from, OutputStream to, IoUtils.CopyListener listener, int bufferSize) {
        try {
            // available() is only an estimate and is used just for progress; 0 or less becomes
            // 512000 so the percentage never divides by zero.
            int total = from.available();
            if (total <= 0) {
                total = 512000;
            }
            byte[] bytes = new byte[bufferSize];
            // The listener is asked once before any byte is read; a refusal at 0 always stops.
            if (shouldStopLoading(listener, 0, total)) {
                return false;
            }
            int current = 0;
            int count;
            while ((count = from.read(bytes, 0, bufferSize)) != -1) {
                to.write(bytes, 0, count);
                current += count;
                if (shouldStopLoading(listener, current, total)) {
                    return false;
                }
            }
            // Streams are flushed but not closed; the caller owns both.
            to.flush();
            return true;
        } catch (IOException e) {
            // IOException escapes undeclared through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the default display width in pixels.
     *
     * @param context context
     * @return display width in pixels
     */
    @Deprecated
    public static int getScreenWidth(@NonNull Context context) {
        // The context must provide a WindowManager; a null service throws NullPointerException.
        WindowManager windowManager = (WindowManager) context.getSystemService((Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static ThreadFactory createThreadFactory(final int maxPriority, final String threadNamePrefix) {
        // UIL's own factory is not public: this one makes the same non-daemon threads, named
        // prefix + number, at the given priority.
        final AtomicInteger threadNumber = new AtomicInteger(1);
        return runnable -> {
            // Numbering is per factory and starts at 1, so two factories with the same prefix give
            // duplicate names.
            Thread thread = new Thread(runnable, threadNamePrefix + threadNumber.getAndIncrement());
            thread.setDaemon(false);
            thread.setPriority(maxPriority);
            return thread;
        };
    }

    public static boolean isNegative(int val) {
        return val < 0;
    }

    public static boolean isPrimaryFlagSet(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        // True when field a of the value c.o.a.f.f.a.d_2.a builds from adInfo.a.p is nonzero;
        // isSecondaryFlagSet reads field b of the same value.
        return c.o.a.f.f.a.d_2.a(adInfo.a.p).a != 0;
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static File getPreferredCacheDir(Context context) {
        // Passes true, so the external app cache is tried before the internal one.
        return getCacheDirectory(context, true);
    }

    public static String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            // initSdk gets no listener and this call does not wait for its thread, so the first
            // call can return an empty string; with a null a_2.c() nothing is started.
            initSdk(a_2.c(), null);
        }
        return oaid;
    }

    public static String formatLog(String tag, String text) {
        // Example: tag "T", text "m" gives "[T]: m"; the empty second argument adds nothing.
        return String.format("[%s]%s: %s", tag, "", text);
    }

    public static boolean isSecondaryFlagSet(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        return c.o.a.f.f.a.d_2.a(adInfo.a.p).b != 0;
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static String getButtonText(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        String text = adInfo.a.f;
        if (TextUtils.isEmpty(text)) {
            // An empty field falls back to one of two fixed labels chosen by isTypeOne.
            return isTypeOne(adInfo) ? "立即下载" : "查看详情";
        }

        return text;
    }

    public static String formatLogMessage(String tag, String text) {
        // Example: tag "T", text "m" gives "[T]: m " with a trailing space from the empty last
        // argument.
        return String.format("[%s]: %s %s", tag, text, "");
    }

    public static void reportAdEmpty(@Nullable c.o.a.f.f.a.b_2 adInfo) {
        // Same as reportAdRecord with no extra JSON, so feedback type 400.
        reportAdRecord(adInfo, null);
    }

    public static float getStarScore(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        int score = adInfo.a.k;
        if (score <= 0) {
            return 0.0f;
        }

        // The field holds tenths: 45 gives 4.5; zero or a negative gives 0.
        return score / 10.0f;
    }

    public static void reportAdSimple(@Nullable c.o.a.f.f.a.b_2 adInfo) {
        // Same as reportAdSimpleExtra with no extra, so feedback type 399.
        reportAdSimpleExtra(adInfo, null);
    }

    public static String getVideoCoverUrl(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        // Like getVideoUrl and getVideoDuration, reads a field of the first matching feature or of
        // an empty placeholder.
        return getVideoMaterialFeature(adInfo).e;
    }

    public static int getMaterialType(c.o.a.f.f.a.a_2 adInfo) {
        // Only 1, 2 and 3 pass through; every other value maps to 0.
        switch (adInfo.c_4.a) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    public static int getActionType(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        // Same field as isTypeOne; only 1 and 2 pass through, all else gives 0.
        switch (adInfo.a.e) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public static int getVideoDuration(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        return getVideoMaterialFeature(adInfo).f;
    }

    @NonNull
    public static c.o.a.f.f.a.a_2.c_2.a_3 getVideoMaterialFeature(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        for (c.o.a.f.f.a.a_2.c_2.a_3 feature : adInfo.c_4.b) {
            // The first feature with a equal to 1 and a non-empty b wins; null entries are
            // skipped.
            if (feature == null || feature.a != 1 || TextUtils.isEmpty(feature.b)) {
                continue;
            }
            return feature;
        }
        logError("AdInfoHelper", "getVideoMaterialFeature in null");
        // With no match a fresh placeholder is returned and an error logged, so callers never get
        // null.
        return new c.o.a.f.f.a.a_2.c_2.a_3();
    }

    @Nullable
    public static List<String> getTypeList(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        String types = adInfo.a.o;
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(types)) {
            try {
                // Example: "1,2" gives ["1", "2"]; Arrays.asList returns a fixed-size list, so
                // callers cannot add to a parsed result.
                list = Arrays.asList(types.split(","));
            } catch (Exception e) {
            }
        }
        if (list.isEmpty()) {
            // A null or empty field yields the single default "3".
            list.add("3");
        }
        return list;
    }

    public static String getVideoUrl(@NonNull c.o.a.f.f.a.a_2 adInfo) {
        return getVideoMaterialFeature(adInfo).b;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed,
        // while at run time the original checked exception is thrown as is; the return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
