// Stands in for the Baidu location SDK's LocationClient (shrunk c.d.c.g_2) on this device: a start
// delivers the platform LocationManager's last known location once, or failure code 62 when there
// is none. Coordinates are passed on as the platform gives them.
package c.d.c;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class g_2 {

    /** Stopped: a start message handled after the stop is not answered. */
    public boolean w;
    /** The fix last delivered; the caller clears it when it stops the client. */
    public c_2 B;
    /** Message 1 starts (delivers a fix), message 2 stops. */
    public final Handler g;
    private final Context context;
    private b_2 listener;

    public g_2(Context context) {
        this.context = context;
        g = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && !w && listener != null) {
                    B = lastKnownFix();
                    listener.a(B);
                }
            }
        };
    }

    /** registerLocationListener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** setLocOption. */
    public void a(h_2 option) {
    }

    private c_2 lastKnownFix() {
        c_2 fix = new c_2();
        fix.c_4 = fix.d = Double.MIN_VALUE;
        fix.a = 62;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    fix.c_4 = location.getLatitude();
                    fix.d = location.getLongitude();
                    fix.a = LocationManager.GPS_PROVIDER.equals(provider) ? 61 : 161;
                    break;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the failure code stands
        }
        return fix;
    }
}
