/*
 * Drives runtime permission requests for a BaseActivity under three request codes: 3000 for phone
 * state, fine location and storage, 3001 for contacts and 3002 for calendar.
 * onRequestPermissionsResult takes the system's answer for these codes. For 3000 it calls
 * onPermissionsGranted, asks again or opens app settings; for the other codes it passes the
 * outcome to a callback. Callbacks wait in pendingCallbacks under their request code until a
 * result handler takes and removes them, and each is cast to PermissionCallbackImpl when called.
 */
package app.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.widget.Toast;

import app.feature.main.callback.PermissionCallbackImpl;
import app.util.AppUtils2;

import com.android.base.controller.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Holds one waiting callback per request code; a new put replaces the older one, and the
     * readers delete the entry so it fires once.
     */
    public static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    /**
     * A null activity counts as not granted. A null array, or null or empty names, count as
     * granted. A result other than PERMISSION_GRANTED fails the check.
     */
    public static boolean hasPermissions(BaseActivity activity, String... permissions) {
        if (activity == null) {
            return false;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (AppUtils2.isNotEmptyString(permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Request codes: 3000 basic permissions, 3001 contacts, 3002 calendar
    public static void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3000:
                // An empty result array, which Android gives when the request is interrupted,
                // leads to asking again below.
                if (grantResults.length > 0) {
                    boolean allGranted = true;
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            // If the system will no longer show the dialog, only app settings can
                            // grant it, so the loop stops after opening them. A denial that can
                            // still be asked about triggers one new request, and the loop stops.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                                openAppSettings(activity, requestCode, null);
                                AppUtils2.showToast("刷视频提醒您，点击权限并打开\"电话\"、\"存储\"、\"位置\"权限", Toast.LENGTH_SHORT, 1);
                                break;
                            }
                            // Asking again covers only what is still missing: with results
                            // [granted, denied], only the second permission is requested.
                            requestBasicPermissions(activity);
                            break;
                        }
                    }
                    // allGranted stays true only if no result was a denial; after a denial,
                    // settings or a new request has already been started.
                    if (allGranted) {
                        activity.onPermissionsGranted();
                        return;
                    }
                    return;
                }
                requestBasicPermissions(activity);
                return;
            case 3001:
                // The rationale flag is read now, after the dialog has closed, and is passed on to
                // the callback's denial.
                onRationaleResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS"));
                return;
            case 3002:
                onRationaleResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_CALENDAR"));
                return;
            default:
                return;
        }
    }

    /**
     * Only code 3000 shows a system dialog; 3001 and 3002 just check the current grant and give it
     * to the callback waiting under that code.
     */
    public static void requestPermission(BaseActivity activity, int requestCode) {
        switch (requestCode) {
            case 3000:
                requestBasicPermissions(activity);
                return;
            case 3001:
                onSinglePermissionResult(activity, requestCode, "android.permission.READ_CONTACTS");
                return;
            case 3002:
                onSinglePermissionResult(activity, requestCode, "android.permission.WRITE_CALENDAR");
                return;
            default:
                return;
        }
    }

    public static void requestBasicPermissions(BaseActivity activity) {
        try {
            // Below Android M permissions are granted at install, so the activity is told at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                // Only missing permissions are requested: if location is already granted, the
                // array sent has two entries.
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!hasPermissions(activity, permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    activity.onPermissionsGranted();
                } else {
                    ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 3000);
                }
            } else {
                activity.onPermissionsGranted();
            }
        } catch (Exception e) {
            // After a thrown exception is printed, neither onPermissionsGranted nor a request
            // follows.
            e.printStackTrace();
        }
    }

    /**
     * Returns true and calls onGranted at once when both calendar permissions are held. If either
     * is missing, it requests both under 3002 and stores the callback for the result. A null
     * activity returns false and only stores the callback.
     */
    public static boolean requestCalendarPermission(BaseActivity activity, PermissionCallback callback) {
        boolean granted = false;
        String[] calendarPermissions = new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
        if (activity != null) {
            granted = true;
            for (String permission : calendarPermissions) {
                if (AppUtils2.isNotEmptyString(permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, calendarPermissions, 3002);
                    granted = false;
                    break;
                }
            }
        }
        if (granted && callback != null) {
            ((PermissionCallbackImpl) callback).onGranted();
        } else if (callback != null) {
            pendingCallbacks.put(3002, callback);
        }
        return granted;
    }

    /**
     * Stores the callback under the request code, then opens this app's details screen in system
     * settings for a result with the same code.
     */
    public static void openAppSettings(BaseActivity activity, int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (callback != null) {
            pendingCallbacks.put(requestCode, callback);
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Removes the waiting callback before calling it, so it runs at most once; onDenied gets the
     * current rationale flag and true.
     */
    public static void onSinglePermissionResult(BaseActivity activity, int requestCode, String permission) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        pendingCallbacks.delete(requestCode);
        if (callback == null) {
            return;
        }
        if (hasPermissions(activity, permission)) {
            ((PermissionCallbackImpl) callback).onGranted();
        } else {
            ((PermissionCallbackImpl) callback).onDenied(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission), true);
        }
    }

    /**
     * An empty result array counts as a denial, and only the first grant result is checked; for
     * 3002 that result is WRITE_CALENDAR, the first name requested.
     */
    public static void onRationaleResult(int requestCode, int[] grantResults, boolean showRationale) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        pendingCallbacks.delete(requestCode);
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                ((PermissionCallbackImpl) callback).onDenied(showRationale, false);
            }
        } else if (callback != null) {
            ((PermissionCallbackImpl) callback).onGranted();
        }
    }
}
