/*
 * Tests step counting in TodayStepService across restarts. walk starts the service with a given
 * intent, feeds raw step-counter readings to the sensor listeners, destroys the service and
 * returns the "steps" value it saved. Today's total carries over between walks through the
 * service's preferences. The boot broadcast restarts the service with a boot flag, and readings
 * that drop back to 0 are added to the total instead of being subtracted from it.
 */
package com.meltezo.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** BOOT_COMPLETED starts the step service with the boot flag; today's count survives the reboot and a sensor reset. */
@RunWith(RobolectricTestRunner.class)
public class TodayStepServiceTest {

    /**
     * Step-counter sensor built by Robolectric; the test adds it to the SensorManager shadow
     * before the first walk so the service can register for it.
     */
    Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    int walk(Intent start, float... counters) {
        ServiceController<TodayStepService> controller = Robolectric.buildService(TodayStepService.class, start);
        // create followed by onStartCommand with the given intent, so the service sees the boot
        // extra whenever the intent carries it.
        TodayStepService service = controller.create().startCommand(0, 1).get();
        SensorManager manager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        for (float counter : counters) {
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{counter}).build());
        }
        controller.destroy();
        return service.prefs.getInt("steps", -1);
    }

    @Test
    public void countsTodaysStepsAcrossABootAndASensorReset() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        // Readings 1000 then 1030: the first one sets the baseline, so 1030 - 1000 = 30 steps are
        // saved.
        assertEquals(30, walk(new Intent(app, TodayStepService.class), 1000, 1030));

        // The app's boot receiver starts TodayStepService with intent_name_boot true; the next
        // walks give 30 + 7 = 37 after the boot and 37 + 3 = 40 when the reading drops to 0
        // without a boot.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TodayStepService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("intent_name_boot", false));
        // the sensor counts again from 0 after the boot
        assertEquals(37, walk(started, 5, 7));
        // later the sensor starts again from 0 with no boot broadcast
        assertEquals(40, walk(new Intent(app, TodayStepService.class), 0, 3));
    }
}
