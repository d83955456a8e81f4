/*
 * Matches package install and replace broadcasts to pending IDown entries held in a shared static
 * list, then credits the matched entry and drops it. Callers register entries with addIDown before
 * the broadcast arrives, and may remove them one by one or clear them all. onReceive picks the
 * most likely entry, calls hasAward and onInstalled on it, then removes it.
 */
package com.meltezo.adsdkgroup.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltezo.adsdkgroup.inter.IDown;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;

import java.util.ArrayList;
import java.util.List;

public class ReceiverApps extends BroadcastReceiver {
    public static final String NO_PACKAGE_NAME = "get_no_package_name";
    /**
     * Static and shared by every receiver instance. Entries stay until they are removed after an
     * install, by removeIDown, or by release.
     */
    public static List<IDown> iDownList = new ArrayList<>();

    /**
     * @return true if added, false not added
     */
    public static boolean addIDown(IDown iDown) {
        // Duplicates are detected by equals, so adding the same entry a second time returns false.
        return !iDownList.contains(iDown) && iDownList.add(iDown);
    }

    /**
     * @param installedPackage installed package name
     * @return the most possible down
     */
    private IDown chooseIDown(String installedPackage) {
        // With nothing registered there is nothing to credit, so onReceive returns early.
        if (BArr.empty(iDownList)) {
            return null;
        }

        // 可能性之一：只有一个 Down
        // 可能性之二：若下载列表中，没有要下载的目标，则说明是重新下载
        //          找到其中一个已经下载了的，认为它是那个真正下载的

        for (IDown idown : iDownList) {
            if (BStr.equals(idown.packageName(), installedPackage)) {
                return idown;
            }
        }
        // Reached only when no entry names the installed package. An entry that reports its file
        // as already downloaded is preferred.
        for (IDown idown : iDownList) {
            if (idown.isDownloaded()) {
                return idown;
            }
        }
        // Last resort is the first registered entry, for example a single entry whose package name
        // was never set.
        return iDownList.get(0);
    }

    public static void release() {
        iDownList.clear();
    }

    public static boolean removeIDown(IDown iDown) {
        return iDownList.remove(iDown);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                // The data URI has the form "package:com.example.app", and its scheme-specific
                // part is the bare package name.
                String installedPackage = intent.getData().getSchemeSpecificPart();
                IDown idown = chooseIDown(installedPackage);
                if (idown == null) {
                    return;
                }

                // An entry without a known package adopts the installed one, so the callbacks that
                // follow see the real name.
                if (BStr.empty(idown.packageName()) || BStr.equals(idown.packageName(), NO_PACKAGE_NAME)) {
                    // 如果没有设置包名，则直接发放奖励
                    idown.setPackageName(installedPackage);
                    idown.hasAward();
                } else {
                    // 找到这个包名

                    if (BStr.equals(idown.packageName(), installedPackage)) {
                        // 判断奖励
                        idown.hasAward();
                    } else {
                        // another app: the download waits for its own package
                        return;
                    }
                }

                // Runs for both reward branches. The entry is removed afterwards so that a later
                // broadcast cannot credit it again.
                idown.onInstalled();
                removeIDown(idown);
                break;
        }
    }

}
