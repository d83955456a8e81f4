/*
 * Tests AppActivateService, which checks which app is in the foreground and sends a local
 * ACTION_REWARD_TASK broadcast with the package name once the checked package comes on top. A
 * TestScheduler installed as RxJava's computation scheduler drives time, so tick advances virtual
 * seconds and then idles the main Looper. Usage stats entries fake which app is on top. The
 * service stops itself on a match, when the time limit passes, or when its subscriber gets an
 * error.
 */
package com.raltaro.cvideo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import app.topapp.TopAppCheckSubscriber;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The check for the opened app: reward task on a match, stop when the time runs out or on an error. */
@RunWith(RobolectricTestRunner.class)
public class AppActivateServiceTest {

    /**
     * Replaces real time for every computation-scheduler timer from setUp on; tearDown resets the
     * plugins so later tests get the real schedulers back.
     */
    TestScheduler clock = new TestScheduler();
    Application app = RuntimeEnvironment.getApplication();
    List<String> rewards = new ArrayList<>();
    /**
     * Each onTop adds 1000 ms, so the newest entry always carries the latest last-used time.
     */
    long lastUsed = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Installed before any service starts, so the service's interval is scheduled on clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rewards.add(intent.getStringExtra("packageName"));
            }
        }, new IntentFilter(AppActivateService.ACTION_REWARD_TASK));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    void onTop(String pkg) {
        lastUsed += 1000;
        // Adds a daily entry spanning the two seconds up to lastUsed.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(lastUsed - 2000).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build());
    }

    AppActivateService start(String pkg) {
        Intent intent = new Intent(app, AppActivateService.class).putExtra("packageName", pkg);
        return Robolectric.buildService(AppActivateService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * advanceTimeBy runs every timer due in that span; idle then runs the work those timers posted
     * to the main Looper.
     */
    void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardTaskStartsWhenTheAppIsOnTop() {
        onTop("com.other.app");
        AppActivateService service = start("com.checked.app");
        tick(3);
        assertTrue(rewards.isEmpty());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Once the checked package is the newest entry, the next 1 s tick finds it, sends one
        // reward, disposes the subscription and stops the service.
        onTop("com.checked.app");
        tick(1);
        assertEquals("[com.checked.app]", rewards.toString());
        assertTrue(service.subscription.isDisposed());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void timeOutOrErrorStopsTheService() {
        onTop("com.other.app");
        AppActivateService service = start("com.checked.app");
        // The service is still running after 64 s and has stopped after 65 s, so the time limit
        // ends within the 65th second, with no reward sent.
        tick(64);
        assertFalse(shadowOf(service).isStoppedBySelf());
        tick(1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(rewards.isEmpty());

        AppActivateService failing = start("com.checked.app");
        // The error path is driven directly through a new TopAppCheckSubscriber for the service;
        // onError stops the service on its own, with no ticks needed.
        new TopAppCheckSubscriber(failing).onError(new IllegalStateException("ticks failed"));
        assertTrue(shadowOf(failing).isStoppedBySelf());
    }
}
