/*
 * Checks LocationHelper and OaidHelper on Robolectric's shadow services. The location test grants
 * fine location, enables GPS with a known last fix, then starts the shared helper. It expects the
 * helper to hand the coordinates to its callbacks and release its client. The OAID test expects
 * init to return 0 and to leave the id empty and unsaved.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location fix and the MSA device id, on this machine's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationFixReachesTheCallbacksAndStopsTheClient() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The helper gets its fix from this last known location, with no update delivered by the
        // test.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LocationHelper helper = LocationHelper.InstanceHolder.instance;
        List<String> located = new ArrayList<>();
        // The callback records latitude and longitude as one string, so the assertion checks both
        // values and their order.
        helper.callbacks.add((latitude, longitude) -> located.add(latitude + "," + longitude));
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[31.23,121.47]", located.toString());
        // A null client after the fix shows the helper stopped itself.
        assertNull(helper.locationClient);
        // The helper is a shared instance, so the callback is removed before other tests run.
        helper.clearCallbacks();
    }

    @Test
    public void oaidIsUnsupportedOnThisDevice() {
        // Returns 0 on this device and sets no id.
        assertEquals(0, OaidHelper.OaidHolder.instance.init(app));
        assertEquals("", OaidHelper.oaid);
        assertFalse(app.getSharedPreferences("app", Context.MODE_PRIVATE).contains("oaid"));
    }
}
