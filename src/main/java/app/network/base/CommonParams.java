/*
 * Builds the common header map sent with requests: device id, maker, OS name and release, channel,
 * package and app id, plus fixed "default" values for bs and romVersion. The map is static, so
 * build() fills it in place and every caller gets the same instance. NewsRepository calls build()
 * before it reads params.
 */
package app.network.base;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import app.config.AppConfig;
import app.constants.AppConstants;
import app.util.AppUtils2;

public class CommonParams {

    /**
     * Common header values shared by every request. build() fills them once, and once set they are
     * never replaced.
     */
    public static Map<String, Object> params = new ArrayMap<>();

    /** The common headers, filled on first use. */
    public static Map<String, Object> build() {
        if (!CommonParams.params.containsKey("deviceId")) {
            // An empty or unset DEV_ID falls back to "default", so the deviceId header is always
            // present.
            if (AppUtils2.isNotEmptyString(AppConstants.DEV_ID)) {
                CommonParams.params.put("deviceId", AppConstants.DEV_ID);
            } else {
                CommonParams.params.put("deviceId", "default");
            }
        }

        if (!CommonParams.params.containsKey("brand")) {
            CommonParams.params.put("brand", Build.MANUFACTURER);
        }

        if (!CommonParams.params.containsKey("bs")) {
            CommonParams.params.put("bs", "default");
        }

        if (!CommonParams.params.containsKey("os")) {
            CommonParams.params.put("os", "android");
        }

        if (!CommonParams.params.containsKey("channel")) {
            CommonParams.params.put("channel", AppConstants.CHANNEL);
        }

        if (!CommonParams.params.containsKey("romVersion")) {
            CommonParams.params.put("romVersion", "default");
        }

        if (!CommonParams.params.containsKey("osVersion")) {
            CommonParams.params.put("osVersion", Build.VERSION.RELEASE);
        }

        // AppConfig.instance must be set before the first call, since pkgId and appId are read
        // from it.
        if (!CommonParams.params.containsKey("pkgId")) {
            CommonParams.params.put("pkgId", AppConfig.instance.getPkg());
        }

        if (!CommonParams.params.containsKey("appId")) {
            CommonParams.params.put("appId", AppConfig.instance.getAppId());
        }
        return params;
    }
}
