/*
 * Reads the foreground package from usage statistics. The constructor grabs the UsageStatsManager
 * and fails if it is unavailable. getTopPackageName queries the last ten minutes and sorts the
 * entries newest-first. It then returns the package used most recently, or "" when nothing was
 * recorded.
 */
package app.topapp;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import app.util.AppUtils2;

import app.config.AppConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * {@link UsageStatsManager} 版本的栈顶获取方式
 *
 */

public class UsageStatsAppSource extends TopAppSource<UsageStats> {

    /**
     * 按最近使用时间倒序排列
     */
    public static class UsageStatsComparator implements Comparator<UsageStats> {
        public static UsageStatsComparator INSTANCE = new UsageStatsComparator();

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int compare(UsageStats left, UsageStats right) {
            // The order is reversed by subtracting left from right. Example: left=1000, right=3000
            // gives diff=2000, which returns 1, so right sorts ahead of left.
            long diff = right.getLastTimeUsed() - left.getLastTimeUsed();
            // Maps diff to -1, 0 or 1 rather than casting the long to int, which could truncate
            // large gaps and flip the sign.
            return diff == 0 ? 0 : diff > 0 ? 1 : -1;
        }
    }

    public UsageStatsManager usageStatsManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public UsageStatsAppSource() {

        usageStatsManager = (UsageStatsManager) AppConfig.instance
                .getSystemService(Context.USAGE_STATS_SERVICE);

        // Failing here with an Error means no instance ever exists with a null manager, so
        // getTopPackageName can skip the null check.
        if (usageStatsManager == null) {
            throw new NoClassDefFoundError();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public String getTopPackageName() {
        long now = System.currentTimeMillis();
        List<UsageStats> usageStatsList =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 600000L, now);
        if (AppUtils2.isEmptyList(usageStatsList)) {
            return "";
        } else {
            // After the newest-first sort, index 0 holds the largest getLastTimeUsed value.
            Collections.sort(usageStatsList, UsageStatsComparator.INSTANCE);
            return usageStatsList.get(0).getPackageName();
        }
    }

}
