/*
 * Sets up, at class load, a shared ThreadPoolExecutor of daemon threads and a Handler on its own
 * started HandlerThread. Callers reach both through the static fields.
 */
package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.util.AppUtils2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池, 以及一条后台 Handler 线程
 */
public class HitThreadPool {

    public static ThreadPoolExecutor executor;
    public static AtomicInteger threadCounter;

    static {
        threadCounter = new AtomicInteger(0);

        HandlerThread handlerThread = new HandlerThread("SensorHit-Handler-Thread");
        handlerThread.start();
        // backgroundHandler is declared below without an initializer, so this assignment, made in
        // textual order, is kept.
        backgroundHandler = new Handler(handlerThread.getLooper());

        // 获取 CPU 核心数
        int numberOfCpuCores = CpuUtils.getNumberOfCores();
        // At least 8 core threads. Example: 4 cores gives max(8,8)=8 and 6 cores gives 12.
        int corePoolSize = Math.max(numberOfCpuCores * 2, 8);
        String logStr = "numberOfCpuCores=" + numberOfCpuCores + ", corePoolSize=" + corePoolSize;
        // Log.DEBUG is below the default Logger.level of WARN, so this prints only when the level
        // is lowered.
        if(Logger.level <= Log.DEBUG) {
            Log.i("ThreadUtils", AppUtils2.joinNonNull(new Object[]{logStr}));
        }
        int maxPoolSize = 48;
        // Threads beyond the core count start only after the 256-slot queue is full, and idle ones
        // end after 10 seconds. With 48 threads busy and the queue full, the default policy throws
        // RejectedExecutionException.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(256), new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // Daemon threads do not keep the JVM alive. Names are numbered from 0 by
                // threadCounter.
                t.setDaemon(true);
                t.setName("Background## " + threadCounter.getAndIncrement());
                return t;
            }
        });

    }

    public static Handler backgroundHandler;

}
