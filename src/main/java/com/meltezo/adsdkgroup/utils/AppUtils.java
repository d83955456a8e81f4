/*
 * Remembers the most recently resumed activity so code without an activity at hand can reach the
 * one on screen: the tracker stores each resumed activity, and getTopActivityInstance reads it
 * back.
 */
package com.meltezo.adsdkgroup.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppUtils {
    /**
     * Held weakly so a finished activity can still be garbage-collected; stays null until the
     * first resume.
     */
    private static WeakReference<Activity> topActivity;

    /** Keeps the last resumed activity; the App registers it. */
    public static final Application.ActivityLifecycleCallbacks topActivityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the reference, and pause, stop and destroy never clear it, so
            // the last resumed activity is kept.
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** The activity on top, or null when none has been resumed. */
    public static Activity getTopActivityInstance() {
        // get() also yields null once the activity has been collected.
        return topActivity == null ? null : topActivity.get();
    }
}
