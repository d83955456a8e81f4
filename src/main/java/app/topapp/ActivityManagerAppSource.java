/*
 * Reads the foreground package from the activity manager's list of running processes, as one
 * TopAppSource implementation. It returns an empty string when that list is empty, so callers can
 * treat "" as "unknown".
 */
package app.topapp;

import android.app.ActivityManager;
import android.content.Context;

import app.util.AppUtils2;

import app.config.AppConfig;

import java.util.List;

/**
 * {@link ActivityManager} 版本的栈顶获取方式
 *
 */

public class ActivityManagerAppSource extends TopAppSource<ActivityManager.RunningAppProcessInfo> {

    @Override public String getTopPackageName() {
        ActivityManager am = (ActivityManager) AppConfig.instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (AppUtils2.isEmptyList(appProcesses)) {
            return "";
        } else {
            // Takes the first process entry and the first package in that process's pkgList; any
            // further packages sharing the process are ignored.
            return appProcesses.get(0).pkgList[0];
        }
    }
}
