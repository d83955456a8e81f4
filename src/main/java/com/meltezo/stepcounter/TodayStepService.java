package com.meltezo.stepcounter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step counter sensor (steps since the device booted) and keeps them
 * in the "today_step" preferences: "date", "steps" (today's count), "offset" (the sensor value at
 * which today's count stood at 0) and "counter" (the last sensor value). A start with extra "intent_name_boot" says the device has just
 * booted, so the sensor starts again from 0 and today's count so far is carried over.
 */
public class TodayStepService extends Service implements SensorEventListener {

    public SharedPreferences prefs;
    /** The next sensor value is the first since a boot. */
    public boolean boot;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("intent_name_boot", false)) {
            boot = true;
        }
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int steps = prefs.getInt("steps", 0);
        int offset = prefs.getInt("offset", 0);
        if (!today.equals(prefs.getString("date", null))) {
            offset = counter;
        } else if (boot || counter < prefs.getInt("counter", 0)) {
            // the sensor counts again from 0 since the boot: those steps add to today's count
            offset = -steps;
        }
        boot = false;
        prefs.edit().putString("date", today).putInt("steps", counter - offset).putInt("offset", offset)
                .putInt("counter", counter).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
