package com.raltaro.cvideo.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.AdSDK;
import com.raltaro.cvideo.application.App;

import net.garrobex.RequestParams;
import net.garrobex.ServiceRegistry;

import app.navigation.BaseWebFragment;
import app.navigation.FragmentNavigator;
import app.network.base.CommonParams;
import app.rx.MathUtils;
import app.ui.page.AccessKeyCallback;
import app.ui.page.ConfigCallback;
import app.util.AppUtils2;
import app.util2.Logger;
import app.video.api.UserApi;
import app.video.feed.VideoFeedFragment;

/**
 * The launcher activity: hosts the pages in its container, with a row of entries for the top-level
 * pages below it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // the home page: the recommend feed
        VideoFeedFragment home = new VideoFeedFragment();
        home.feedType = 100;
        open(home);

        TextView follow = new TextView(this);
        follow.setText("关注");
        follow.setGravity(Gravity.CENTER);
        follow.setTextColor(getResources().getColor(R.color.base_text));
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFeedFragment feed = new VideoFeedFragment();
                feed.feedType = 101;
                open(feed);
            }
        });
        ((ViewGroup) findViewById(R.id.main_tabs)).addView(follow, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // the server's config, and the access key of this login (or of this device)
        UserApi.UserApiService service = ServiceRegistry.Singleton.instance.getService(UserApi.UserApiService.class);
        MathUtils.extractData(MathUtils.applySchedulers(service.getConfig(AppUtils2.buildApiUrl("shua-video/app/config"),
                CommonParams.build(), RequestParams.createDefault().params))).subscribe(new ConfigCallback(this, null));
        RequestParams key = RequestParams.createDefault().put("token", App.session.getToken());
        MathUtils.extractData(MathUtils.applySchedulers(service.getAccessKey(AppUtils2.buildApiUrl("shua-video/user/accessKey"),
                CommonParams.build(), key.params))).subscribe(new AccessKeyCallback(this, null));
    }

    /** Opens page in the container, over the current one. */
    public void open(BaseWebFragment page) {
        try {
            getNavigator().switchTo(page, R.id.main_container, true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }

    /** The access key of the user, from the backend. */
    public String accessKey;

    public static void applyAccessKey(MainActivity activity, String accessKey) {
        activity.accessKey = accessKey;
    }

    /** The user is known: the ad SDK sends the access key with its requests. */
    public void afterLogin() {
        AdSDK.setAccessKey(accessKey);
    }
}
