package com.raltaro.cvideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import app.activate.AppActivateHelper;
import app.topapp.ActivityManagerAppSource;
import app.topapp.TopAppCheckSubscriber;
import app.topapp.TopAppSource;
import app.topapp.UsageStatsAppSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Checks once a second, for 65 seconds, whether the app named by the start intent (extra
 * "packageName") is on top; TopAppCheckSubscriber starts the reward task on a match and stops the
 * service when the time runs out or the ticks fail.
 */
public class AppActivateService extends Service {

    /** Sent (local broadcast, extra "packageName") when the reward task starts. */
    public static final String ACTION_REWARD_TASK = "app.activate.REWARD_TASK";

    public static Object helper = new AppActivateHelper();

    public Disposable subscription;
    /** The app to wait for. */
    public String packageName;
    public TopAppSource source;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageName = intent == null ? null : intent.getStringExtra("packageName");
        source = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? new UsageStatsAppSource() : new ActivityManagerAppSource();
        Observable.interval(1, TimeUnit.SECONDS).take(65)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TopAppCheckSubscriber(this));
        return START_NOT_STICKY;
    }

    /** The package on top, or "" when it cannot be read. */
    public static String getTopPackage(AppActivateService service) {
        try {
            return service.source.getTopPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /** The check is over: tells the app that the reward task starts, and stops. */
    public void startRewardTask() {
        Intent intent = new Intent(ACTION_REWARD_TASK).putExtra("packageName", packageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
