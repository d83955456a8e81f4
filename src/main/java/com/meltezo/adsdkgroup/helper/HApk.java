/*
 * Static helpers for installed apps and APK files, working through the PackageManager and activity
 * starts on the AdSDK application context. They list installed packages, read a package name from
 * an APK, check whether a package is installed, and open, uninstall, install or deep-link into
 * apps. Most methods that start activities catch exceptions and return false, or only print the
 * trace when they return nothing. installApk uses a FileProvider content URI on Android N and
 * newer, and a plain file URI below that.
 */
package com.meltezo.adsdkgroup.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.utils.BArr;
import com.meltezo.adsdkgroup.utils.BStr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HApk {

    /**
     * @return installed apps' package,include sysApps and level up
     */
    public static List<String> getInstalledPackage() {
        // Tries the full installed-package list first and falls back to launcher apps when that
        // list is empty. The result is never null.
        List<String> pkgListA = getPkgListA();
        if (BArr.empty(pkgListA)) {
            pkgListA = getPkgListB();
        }
        if (BArr.empty(pkgListA)) {
            return new ArrayList<>();
        } else return pkgListA;
    }

    public static String getPackageName(String apkPath) {
        Context context = AdSDK.instance().getApplication();
        PackageManager pm = context.getPackageManager();
        // Reads the manifest from an APK file without installing it. Returns "" when the file
        // cannot be parsed.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null) {
            return info.packageName;
        }
        return "";
    }

    public static List<String> getPkgListA() {
        List<String> pkgList = new ArrayList<>();
        Context context = AdSDK.instance().getApplication();
        PackageManager manager = context.getPackageManager();
        // 获取应用安装包信息
        List<PackageInfo> packageInfos = manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : packageInfos) {
            pkgList.add(info.packageName);
        }
        return pkgList;
    }

    public static List<String> getPkgListB() {
        List<String> pkgList = new ArrayList<>();
        PackageManager pckManager = AdSDK.instance().getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities that handle MAIN with LAUNCHER match. Apps without a launcher entry are
        // left out, and an app with several launcher activities appears more than once.
        List<ResolveInfo> resolveInfos = pckManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < resolveInfos.size(); i++) {
            ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            pkgList.add(activityInfo.packageName);
        }
        return pkgList;
    }

    public static boolean goToMarket(String packagename) {
        try {
            // Opens the store details page through a market URI. When no app handles it,
            // startActivity throws and false is returned.
            Uri uri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSDK.instance().getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean installApk(String path, Context mContext) {
        return installApk(new File(path), mContext);
    }

    /**
     * @param context /
     * @param action  actionString
     * @return true, if contains the package which can deal with this action, if not found,false
     */
    public static boolean isIntentAvailable(Context context, String action) {
        // Counts only activities that accept the default category for the bare action.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isPackageInstalled(String packagename) {
        try {
            if (BStr.empty(packagename)) {
                return false;
            }

            boolean isInstalled = false;
            Context context = AdSDK.instance().getApplication();
            PackageManager pm = context.getPackageManager();
            // 获取应用安装包信息
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            // Scans the whole list. A match sets the flag and the loop keeps going, so the result
            // is true if any package equals the name.
            int size = BArr.empty(packageInfos) ? 0 : packageInfos.size();
            for (int i = 0; i < size; i++) {
                String pkName = packageInfos.get(i).packageName;
                if (pkName.equals(packagename)) {
                    isInstalled = true;
                }
            }
            return isInstalled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openWeixinToQR(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // If the app is not installed, the launch intent is null and putExtra throws. The
            // catch turns that into a silent no-op.
            Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            it.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean startApp(String appPackageName) {
        PackageManager packageManager = AdSDK.instance().getApplication().getPackageManager();
        // Returns false when the package has no launch intent. NEW_TASK is needed because the
        // start comes from the application context.
        Intent it = packageManager.getLaunchIntentForPackage(appPackageName);
        if (it != null) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSDK.instance().getApplication().startActivity(it);
            return true;
        }
        return false;
    }

    public static boolean startAppWithDeepLink(String pack, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Without a package, the deep link may resolve to any matching app. With one, only
            // that app is considered.
            if (BStr.notEmpty(pack)) {
                intent.setPackage(pack);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSDK.instance().getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void uninstallApk(String packageName) {
        if (BStr.empty(packageName)) {
            return;
        }
        try {
            Intent it = new Intent(Intent.ACTION_DELETE);
            // Opens the system uninstall screen, where the user confirms. No result comes back
            // here.
            it.setData(Uri.parse("package:" + packageName));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSDK.instance().getApplication().startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean installApk(File file, Context mContext) {
        try {
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            // From Android N a file URI cannot be shared with another app, so a content URI is
            // used and the installer is granted read permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // keep FLAG_ACTIVITY_NEW_TASK, needed when started from the application context
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(mContext,
                        AdSDK.instance().getUserProperty().getVestPackge() + ".AppFileProvider",
                        file);
            } else
                apkUri = Uri.fromFile(file);
            installIntent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            // Returns true once the install screen is started, not once the app is actually
            // installed.
            mContext.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
