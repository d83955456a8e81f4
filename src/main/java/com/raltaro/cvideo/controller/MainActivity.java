package com.raltaro.cvideo.controller;

import android.os.Bundle;

import com.android.base.controller.BaseActivity;
import com.gaoyuan.cvideo.R;

/**
 * The launcher activity: hosts the pages in its container.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
