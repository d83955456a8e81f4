package com.raltaro.cvideo.controller;

import android.os.Bundle;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;
import com.meltezo.adsdkgroup.AdSDK;
import com.raltaro.cvideo.application.App;
import com.raltaro.cvideo.controller.browser.BrowserActivity;
import com.raltaro.cvideo.model.VmLuckyIndex;

import app.navigation.BaseWebFragment;
import app.navigation.FragmentNavigator;
import app.network.base.CommonParams;
import app.news2.HomeFragment;
import app.rx.MathUtils;
import app.ui.likes.LikesFragment;
import app.ui.page.AccessKeyCallback;
import app.ui.page.ConfigCallback;
import app.ui.page.LuckyFragment;
import app.ui.settings.SettingsFragment;
import app.util.AppUtils2;
import app.util2.Logger;
import app.video.api.ServiceRegistry;
import app.video.api.UserApi;
import app.video.base.ApiCallback;
import app.video.feed.VideoFeedFragment;
import net.garrobex.RequestParams;

/**
 * The launcher activity: hosts the pages in its container, with a row of entries for the top-level
 * pages below it. The home page is the recommend feed.
 */
public class MainActivity extends BaseActivity {

    /** The access key of the user, from the backend. */
    public String accessKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // the home page: the recommend feed
        open(feed(100));
        findViewById(R.id.main_tab_follow).setOnClickListener(v -> open(feed(101)));
        findViewById(R.id.main_tab_news).setOnClickListener(v -> open(new HomeFragment()));
        findViewById(R.id.main_tab_likes).setOnClickListener(v -> open(new LikesFragment()));
        findViewById(R.id.main_tab_settings).setOnClickListener(v -> open(new SettingsFragment()));
        findViewById(R.id.main_tab_lucky).setOnClickListener(v -> openLucky());
        findViewById(R.id.main_tab_task).setOnClickListener(v -> openTask());

        // the server's config, and the access key of this login (or of this device)
        UserApi.UserApiService service = net.garrobex.ServiceRegistry.Singleton.instance.getService(UserApi.UserApiService.class);
        MathUtils.extractData(MathUtils.applySchedulers(service.getConfig(AppUtils2.buildApiUrl("shua-video/app/config"),
                CommonParams.build(), RequestParams.createDefault().params))).subscribe(new ConfigCallback(this, null));
        RequestParams key = RequestParams.createDefault().put("token", App.session.getToken());
        MathUtils.extractData(MathUtils.applySchedulers(service.getAccessKey(AppUtils2.buildApiUrl("shua-video/user/accessKey"),
                CommonParams.build(), key.params))).subscribe(new AccessKeyCallback(this, null));
    }

    /** A video feed: 100 recommends, 101 follows. */
    private static VideoFeedFragment feed(int type) {
        VideoFeedFragment feed = new VideoFeedFragment();
        feed.feedType = type;
        return feed;
    }

    /** Opens page in the container, over the current one. */
    public void open(BaseWebFragment page) {
        try {
            getNavigator().switchTo(page, R.id.main_container, true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }

    /** Asks the backend for the scratch cards and opens the first, with the user's gold. */
    public void openLucky() {
        ServiceRegistry.ApiService service = net.garrobex.ServiceRegistry.Singleton.instance.getService(ServiceRegistry.ApiService.class);
        MathUtils.applySchedulers(MathUtils.extractData(service.index("shua-video/scratchCard/index", CommonParams.build(), RequestParams.createDefault().params)))
                .subscribe(new ApiCallback<VmLuckyIndex>(null) {
                    @Override
                    public void onSuccess(VmLuckyIndex index) {
                        LuckyFragment page = new LuckyFragment();
                        page.prize = index.list.get(0);
                        page.totalGold = index.gold;
                        open(page);
                    }
                });
    }

    /** The reward task: a read task on the backend's task page, in BrowserActivity. */
    public void openTask() {
        Bundle task = new Bundle();
        task.putBoolean("isTaskPage", true);
        task.putString("taskCode", "5_7");
        task.putInt("taskType", 5);
        task.putString("mode", "3");
        task.putInt("rewardTotal", 2);
        task.putInt("maxProgress", 30);
        task.putString("rewardCoinsText", "100");
        BrowserActivity.startTask(this, AppUtils2.buildApiUrl("task.html"), task);
    }

    public static void applyAccessKey(MainActivity activity, String accessKey) {
        activity.accessKey = accessKey;
    }

    /** The user is known: the ad SDK sends the access key with its requests. */
    public void afterLogin() {
        AdSDK.setAccessKey(accessKey);
    }
}
