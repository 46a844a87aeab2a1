/*
 * Registers itself with the system sensor manager on enable and unregisters on disable. Each
 * accelerometer reading is copied into a runnable and posted to the activity's GL thread. The
 * static onSensorChanged passes a reading's axis values and timestamp to the engine.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while enabled and queues each reading for the engine.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {
    private final Cocos2dxActivity mActivity;
    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;

    public Cocos2dxAccelerometer(Cocos2dxActivity activity) {
        mActivity = activity;
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enable() {
        // SENSOR_DELAY_GAME sets the delivery rate for as long as the listener stays registered.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void disable() {
        // The one-argument unregisterListener drops this listener from every sensor it was
        // registered for, not only the accelerometer.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The listener receives events for any sensor, so the type check keeps only accelerometer
        // readings.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The three axis values and the timestamp are copied now because the platform may
            // reuse the SensorEvent object after this callback returns.
            mActivity.runOnGLThread(new AccelerometerRunnable(event.values[0], event.values[1], event.values[2], event.timestamp));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Passes a reading to the engine, on the GL thread.
     */
    public static void onSensorChanged(float x, float y, float z, long timestamp) {
        Cocos2dxEngine.accelerometer(x, y, z, timestamp);
    }
}
