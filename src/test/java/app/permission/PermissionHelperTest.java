/*
 * Drives PermissionHelper against a test activity and feeds the system's answer back through
 * Robolectric's activity-result path, under the extras and the who string Android uses for
 * permission requests, so the helper's result handling runs as on a device. Rationale flags set on
 * the shadow PackageManager decide, per permission, whether a denial may be asked again or is
 * final. The basic-set test watches the host's granted counter and the requests and settings
 * intent the helper starts. The calendar and contacts test records each callback, in order, in
 * answers.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.feature.main.callback.PermissionCallbackImpl;

import com.android.base.controller.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The basic set, calendar and contacts requests, answered as the system would. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Counts each onPermissionsGranted call from the base activity, so the test can check it
     * happens only after every permission is granted.
     */
    public static class Host extends BaseActivity {
        int granted;

        @Override
        public void onPermissionsGranted() {
            granted++;
        }
    }

    static final String[] BASIC = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Results line up with BASIC by index: 0 is PackageManager.PERMISSION_GRANTED and -1
     * PERMISSION_DENIED, so ONE_DENIED refuses only the location permission.
     */
    static final int[] GRANTED = {0, 0, 0}, ONE_DENIED = {0, -1, 0};

    Host host;
    List<String> answers = new ArrayList<>();
    PermissionCallbackImpl callback = new PermissionCallbackImpl() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(boolean rationale, boolean fromCheck) {
            answers.add("denied " + rationale + " " + fromCheck);
        }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The system's answer to a request, delivered as Android delivers it. */
    void answer(int requestCode, String[] permissions, int... results) {
        // The names and results arrays go under the extras the framework reads for a permission
        // result, and the requestPermissions who string routes the result to
        // onRequestPermissionsResult instead of onActivityResult.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(host).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    void rationale(String permission, boolean show) {
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    @Test
    public void basicSetGrantedAskedAgainOrSettings() {
        PermissionHelper.requestPermission(host, 3000);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(3000, request.requestCode);
        assertEquals(Arrays.asList(BASIC), Arrays.asList(request.requestedPermissions));

        // denied, the dialog may still be shown: asked again
        rationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(3000, BASIC, ONE_DENIED);
        // A new request object means the helper asked again; granted stays 0 because one
        // permission is still refused.
        assertNotSame(request, shadowOf(host).getLastRequestedPermission());
        assertEquals(0, host.granted);

        // denied for good: the app's settings page and a hint
        rationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(3000, BASIC, ONE_DENIED);
        // With no rationale left, the helper starts the app-details settings screen for a result
        // under the same request code 3000 and shows a hint toast.
        ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(3000, settings.requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));

        answer(3000, BASIC, GRANTED);
        assertEquals(1, host.granted);
    }

    @Test
    public void calendarAndContactsCallbacks() {
        // Returns false while the calendar permissions are not held, and sends a request with code
        // 3002 instead.
        assertFalse(PermissionHelper.requestCalendarPermission(host, callback));
        assertEquals(3002, shadowOf(host).getLastRequestedPermission().requestCode);
        rationale(Manifest.permission.WRITE_CALENDAR, true);
        answer(3002, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);

        // Once the application holds both permissions, the same call returns true at once, and the
        // expected answers show it calls onGranted as well.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        assertTrue(PermissionHelper.requestCalendarPermission(host, callback));

        // contacts: the settings page keeps the callback; the check on return answers it
        PermissionHelper.openAppSettings(host, 3001, callback);
        PermissionHelper.requestPermission(host, 3001);
        // Order matters: the denial with a rationale that came from the request answer, then the
        // immediate grant, then the denial without a rationale that the check reports after the
        // settings round trip.
        assertEquals(Arrays.asList("denied true false", "granted", "denied false true"), answers);
    }
}
