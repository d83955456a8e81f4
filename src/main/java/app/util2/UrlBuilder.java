/*
 * Appends query parameters to a URL string, and from hands out one shared builder.
 * appendCommonParams adds device, app, channel and build-environment fields, including the "oaid"
 * preference stored by OaidHelper, and an environment name mapped from the build type.
 */
package app.util2;

import android.net.Uri;
import android.os.Build;

import app.config.AppConfig;
import app.constants.AppConstants;
import app.util.AppUtils2;

import java.util.Arrays;

public class UrlBuilder {

    public String url;

    /**
     * Shared by every from call, so a builder obtained earlier is overwritten by the next from.
     */
    public static UrlBuilder instance;

    public UrlBuilder(String url) {
        this.url = url;
    }
    
    public static UrlBuilder from(String url) {
        if(instance == null) {
            instance = new UrlBuilder(url);
        } else {
            instance.url = url;
        }
        return instance;
    }
    
    public UrlBuilder appendCommonParams(String accessKey) {
        appendParam("oaid", AppUtils2.getStringPref("oaid", ""));
        appendParam("deviceId", AppConstants.DEV_ID);
        appendParam("brand", Build.MANUFACTURER);
        appendParam("appVersion", AppConstants.CLIENT_VER);
        appendParam("os", "android");
        appendParam("channel", AppConstants.CHANNEL);
        appendParam("rom", "default");
        appendParam("osVersion", Build.VERSION.RELEASE);
        String env;
        // "dev" maps to dev, "_test" and "debug" to test, "staging" to staging, and any other
        // build type to production.
        switch(AppUtils2.buildType) {
            case "dev": env = "dev"; break;
            case "_test": env = "test"; break;
            case "debug": env = "test"; break;
            case "staging": env = "staging"; break;
            default: env = "production";
        }
        appendParam("env", env);
        appendParam("pkg", AppConfig.instance.getPkg());
        appendParam("wechatId", AppConfig.instance.getWechatId());
        appendParam("accessKey", accessKey);
        return this;
    }

    /**
     * Null values and exact name=value pairs already present are skipped. A different value for
     * the same name is still added, e.g. a=1 then a=2 gives ?a=1&a=2. Values are URL-encoded.
     */
    public UrlBuilder appendParam(String param, String value) {
        if(value == null) return this;

        // 参数名 = 参数值
        String phrase = param + "=" + Uri.encode(value);
        if(Arrays.asList(url.substring(url.indexOf('?') + 1).split("&")).contains(phrase)) {
            return this;
        }

        char join;
        // 已有查询参数时用 & 连接
        boolean hasQuery = url.contains("?");
        if(hasQuery) {
            join = '&';
        } else {
            join = '?';
        }
        // The value is encoded the same way as in the duplicate check, so a repeated call finds
        // the pair it added.
        url = url + join + param + '=' + Uri.encode(value);

        return this;
    }
}
