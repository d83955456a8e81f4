package com.raltaro.cvideo.application;

import android.app.Application;

import app.config.AppConfig;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * The application: sets the global application holder that the rest of the code reads.
 */
public class App extends Application {

    /** The login, loaded from where apply() saved it. */
    public static Session session;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.instance = this;
        session = new Session(this);
        // Analytics: events are written to logcat (tag SA.SensorsDataAPI); no server URL, no upload.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions("").enableLog(true)
                .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN));
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    /** The app's id on the API server, sent with every request. */
    public String getAppId() {
        return "1";
    }

    public String getPkgId() {
        return getPackageName();
    }

    /** The package name, sent as the pkg parameter of H5 page URLs. */
    public String getPkg() {
        return getPackageName();
    }

    /** The app's WeChat id; the code holds none, so it is empty. */
    public String getWechatId() {
        return "";
    }
}
