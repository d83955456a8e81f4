package com.raltaro.cvideo.application;

import android.app.Application;

import app.config.AppConfig;

import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.utils.AppUtils;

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
        // The ad SDK first: Ui reads its application when it loads. Key and ids are the app's
        // ad accounts (plain values; the ad networks are stand-ins).
        AdSDK.instance().init(this, "cvideo", 1, getString(R.string.app_name));
        AdSDK.instance().upDateUserProperty(new UserProperty(getPackageName()));
        AdSDK.instance().setTtAppId("5000001");
        AdSDK.instance().setKsAppId("500000001");
        registerActivityLifecycleCallbacks(AppUtils.topActivityTracker);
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

    /** The app's name in the WeChat login state: its package name. */
    public String getAppIdentifier() {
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
