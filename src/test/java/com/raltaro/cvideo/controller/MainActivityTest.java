/*
 * Checks that the runtime Application is the app's own App class and that App is also registered
 * as AppConfig.instance. It also checks that MainActivity sets up with its main container view and
 * a navigator bound to it, and that a back press with no page open finishes the activity.
 */
package com.raltaro.cvideo.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gaoyuan.cvideo.R;
import com.raltaro.cvideo.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appAndMainActivityStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.instance);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.main_container));
        // The navigator's activity is this very instance, so navigation acts on the activity that
        // was set up.
        assertSame(activity, activity.getNavigator().activity);

        // no page open: back leaves the activity
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
