/*
 * Starts TodayStepService whenever this broadcast arrives, marking the start with the boolean
 * extra intent_name_boot set to true, then writes a log entry.
 */
package com.meltezo.stepcounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.tools.log.LogUtil;

/**
 * 重启广播
 */
public class TodayStepBootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,  Intent intent) {
        try {
            Intent todayStepSericeIntent = new Intent(context, TodayStepService.class);
            todayStepSericeIntent.putExtra("intent_name_boot", true);
            context.startService(todayStepSericeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.log("TodayStepBootCompleteReceiver", "TodayStepBootCompleteReceiver");

    }
}
