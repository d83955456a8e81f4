/*
 * Hands out RxJava's shared I/O scheduler for blocking work.
 */
package com.meltezo.adsdkgroup.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static Scheduler io() {
        return Schedulers.io();
    }
}
