package com.raltaro.cvideo.controller;

import android.os.Bundle;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;

import app.navigation.BaseWebFragment;
import app.news2.HomeFragment;
import app.navigation.FragmentNavigator;
import app.ui.likes.LikesFragment;
import app.ui.settings.SettingsFragment;
import app.util2.Logger;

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
    }

    /** Opens page in the container, over the current one. */
    public void open(BaseWebFragment page) {
        try {
            getNavigator().switchTo(page, R.id.main_container, true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }
}
