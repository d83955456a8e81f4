package com.raltaro.cvideo.application;

import android.app.Application;

import app.config.AppConfig;

/**
 * The application: sets the global application holder that the rest of the code reads.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.instance = this;
    }
}
