package com.android.base.controller;

import android.support.v4.app.FragmentActivity;

import app.navigation.FragmentNavigator;
import app.permission.PermissionHelper;
import app.navigation.NavigableFragment;

/**
 * Base of the app's activities: holds the FragmentNavigator that the pages open through and hands
 * back presses to the top page.
 */
public class BaseActivity extends FragmentActivity {

    public FragmentNavigator navigator = new FragmentNavigator(this);

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    @Override
    public void onBackPressed() {
        NavigableFragment top = navigator.topFragment();
        if (top == null || !top.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** Called by PermissionHelper once the requested permissions are granted. */
    public void onPermissionsGranted() {
    }

    /** Hands permission answers to PermissionHelper (request codes 3000..3002). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
