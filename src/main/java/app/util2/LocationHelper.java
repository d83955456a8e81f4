/*
 * Singleton that creates a client from the c.d.c package, registers BaiduLocationListener and
 * applies fixed options. On the first successful result it saves the coordinates in static fields,
 * releases the client and calls every registered callback. start must be called again for another
 * fix, since the client reference is dropped after one.
 */
package app.util2;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位封装, 定位成功后保存经纬度, 通知回调并停止定位
 */
public class LocationHelper {

    /**
     * Shared by all callers, 0.0 until the first successful fix.
     */
    public static double latitude, longitude;
    public c.d.c.g_2 locationClient = null;
    public BaiduLocationListener listener = new BaiduLocationListener();

    /**
     * Callers add to this list directly. Entries stay across fixes until clearCallbacks.
     */
    public List<LocationCallback> callbacks = new ArrayList<>();

    private LocationHelper() {
    }

    public static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first used.
         */
        public static LocationHelper instance = new LocationHelper();
    }

    /**
     * locationClient must already be set, which start does before calling this.
     */
    public final void applyOptions() {
        c.d.c.h_2 option = new c.d.c.h_2();
        c.d.c.h_2.b_2 mode = c.d.c.h_2.b_2.Battery_Saving;
        // mode is a constant, so only the first case runs. The later assignment to option.c
        // overrides the value set there.
        switch(mode) {
            case Battery_Saving:
                option.c = false;
                option.g = 2;
                break;
            case Hight_Accuracy:
                option.c = true;
                option.g = 1;
                break;
            case Device_Sensors:
                option.g = 3;
                option.c = true;
                break;
            default:
                throw new IllegalArgumentException("Illegal this mode : " + mode);
        }
        option.v = mode;
        String coordinate = "bd09ll";
        // coordinate is a literal that matches, so option.a is always assigned.
        if("gcj02".equals(coordinate) || "bd09".equals(coordinate) || "bd09ll".equals(coordinate)) {
            option.a = coordinate;
        }

        option.d = 5000;

        option.c = true;

        option.h = true;

        option.m = false;

        option.l = true;

        option.A = 300000;

        option.j = false;

        locationClient.a(option);

    }

    public void start() {
        try {
            // Any exception in setup is printed and swallowed, so a failed start leaves no fix and
            // no callback.
            locationClient = new c.d.c.g_2(AppConfig.instance);

            locationClient.a(listener);

            applyOptions();

            locationClient.w = false;
            locationClient.g.obtainMessage(1).sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCallbacks() {
        try {
            if(callbacks != null) {
                callbacks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BaiduLocationListener extends c.d.c.b_2 {

        @Override
        public void a(c.d.c.c_2 location) {
            // The code treats an exact Double.MIN_VALUE latitude as failure and logs location.a in
            // that case.
            double lat = location.c_4, lng = location.d;
            int type = location.a;
            if(lat == Double.MIN_VALUE) {
                // 定位失败
                Logger.error("定位失败, 错误码:", type);
            } else {
                latitude = lat;
                longitude = lng;
                // After this the reference is null, so later results skip the release, and a new
                // fix needs start again.
                if(locationClient != null) {
                    // 停止定位
                    locationClient.w = true;
                    locationClient.g.obtainMessage(2).sendToTarget();
                    locationClient.B = null;
                    locationClient = null;
                }
                // Callbacks run in the order they were added and receive the newly stored values.
                for(LocationCallback callback : callbacks) {
                    callback.onLocated(latitude, longitude);
                }
                Logger.debug("app_log", "##== lbs baidu ", latitude, longitude, type);
            }
        }
    }

    public interface LocationCallback {

        void onLocated(double latitude, double longitude);
    }
}
