package com.raltaro.cvideo.controller;

import android.os.Bundle;
import android.view.View;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;

import app.navigation.BaseWebFragment;
import app.news2.HomeFragment;
import app.navigation.FragmentNavigator;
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
    }

    /** Opens page in the container, over the current one. */
    public void open(BaseWebFragment page) {
        try {
            getNavigator().switchTo(page, R.id.main_container, true);
        } catch (FragmentNavigator.NavigationException e) {
            Logger.error("app_log", e.getMessage());
        }
    }

    /** The news entry: the news list (HomeFragment). */
    public void openNews(View entry) {
        open(new HomeFragment());
    }
}
