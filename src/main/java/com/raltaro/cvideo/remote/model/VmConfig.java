package com.raltaro.cvideo.remote.model;

import android.content.Context;

import com.google.gson.Gson;

import app.config.AppConfig;

/** The server's config: store-review mode and the ad settings that AdConfig hands out. */
public class VmConfig {
    public boolean marketReview;
    public int ttdrawCountDown;
    public int adSpaceCount;

    /** Keeps the config in the app's preferences, as Session.apply() keeps the login. */
    public void apply() {
        AppConfig.instance.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("config", new Gson().toJson(this)).apply();
    }
}
