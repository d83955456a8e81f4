package com.raltaro.cvideo.controller;

import android.os.Bundle;

import com.android.base.controller.BaseActivity;
import com.raltaro.cvideo.controller.browser.BrowserActivity;
import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.model.VmLuckyIndex;

import app.navigation.BaseWebFragment;
import app.news2.HomeFragment;
import app.navigation.FragmentNavigator;
import app.ui.likes.LikesFragment;
import app.ui.settings.SettingsFragment;
import app.network.base.CommonParams;
import app.rx.MathUtils;
import app.ui.page.LuckyFragment;
import app.util.AppUtils2;
import app.util2.Logger;
import app.video.api.ServiceRegistry;
import app.video.base.ApiCallback;
import net.garrobex.RequestParams;

/**
 * The launcher activity: hosts the pages in its container, with a row of entries for the top-level
 * pages below it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_tab_news).setOnClickListener(v -> open(new HomeFragment()));
        findViewById(R.id.main_tab_likes).setOnClickListener(v -> open(new LikesFragment()));
        findViewById(R.id.main_tab_settings).setOnClickListener(v -> open(new SettingsFragment()));
        findViewById(R.id.main_tab_lucky).setOnClickListener(v -> openLucky());
        findViewById(R.id.main_tab_task).setOnClickListener(v -> openTask());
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

    /** Opens the reward task: read the backend's task page for 30 s and open 2 of its links, for 100 gold. */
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
}
