/*
 * Launches the app's launcher activity under Robolectric from a plain main method and captures
 * what it shows. main starts the stub server first, so its system properties are set before the
 * app reads them. It then runs the start test through JUnitCore, whose runner builds the sandboxed
 * Application. start resolves and sets up the launcher activity, idles the main Looper, prints
 * each visible non-empty text by walking the view tree, and renders the decor view to a PNG in
 * native graphics mode.
 */
package com.raltaro.cvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app's launcher activity (with its Application) under Robolectric, as the
 * host would, prints the texts on screen and writes target/screen.png.
 * Run: mvn -q test-compile exec:exec@start   (not a test: surefire's includes skip this name)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    /**
     * Failures print their traces to stderr, and the process exits with 0 only when the run
     * succeeded.
     */
    public static void main(String[] args) throws Exception {
        // the backend stand-in, with the app's hosts pointed at it, before the app starts
        System.out.println("Backend stand-in at " + Backend.start());
        Result result = JUnitCore.runClasses(AppStarter.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's main thread is not a daemon: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolves the ACTION_MAIN and CATEGORY_LAUNCHER activity of this package, as a launcher
        // would, so no activity class is named here; a null result fails at launcher.activityInfo.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The cast is unchecked because Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idles after setup so work posted during startup has run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + cls.getName() + " (app " + pkg + ", "
                + RuntimeEnvironment.getApplication().getClass().getName() + ")");
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist there or opening
        // the stream fails.
        try (OutputStream os = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: target/screen.png");
    }

    /**
     * Depth-first walk: a view that is not shown, itself or through a hidden ancestor, is skipped
     * together with all its children, so only visible texts print, in tree order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
