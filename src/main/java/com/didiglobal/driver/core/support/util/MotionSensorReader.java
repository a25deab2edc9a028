/*
 * Keeps the latest accelerometer, orientation and pressure readings in one process-wide instance
 * that callers poll through getters. The constructor builds three listeners, each copying its
 * event values into its own fields, and takes the SensorManager from the application context.
 * startListening registers each listener on the first sensor of its type and records whether that
 * worked; stopListening unregisters only the ones it recorded. Getters return 0 until their
 * listener has delivered an event.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didichuxing.driver.sdk.DriverApplication;

import java.util.List;

/**
 * 读取加速度计 / 方向传感器 / 气压传感器的实时值。
 */
public final class MotionSensorReader {

    /**
     * The JVM initializes this holder, and so builds the instance, only on the first getInstance
     * call, which gives lazy creation without locking.
     */
    private static final class SingletonHolder {
        static final MotionSensorReader instance = new MotionSensorReader();
    }

    public static MotionSensorReader getInstance() {
        return SingletonHolder.instance;
    }

    private SensorManager sensorManager;
    private SensorEventListener accelListener;
    private SensorEventListener orientationListener;
    private SensorEventListener pressureListener;
    /**
     * Each holds the registerListener result, or false when no sensor of that type exists;
     * stopListening checks them before unregistering.
     */
    private boolean accelRegistered;
    private boolean orientationRegistered;
    private boolean pressureRegistered;
    private float accelX, accelY, accelZ;
    private float azimuth, pitch, roll;
    private float pressure;
    /**
     * volatile so that isRunning on another thread sees the last start or stop; it is set even
     * when no sensor registered.
     */
    private volatile boolean running;

    private MotionSensorReader() {
        accelListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Per the Android sensor contract, values 0 to 2 are acceleration along the device
                // x, y and z axes in m/s^2.
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        orientationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                azimuth = event.values[0];
                pitch = event.values[1];
                roll = event.values[2];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        pressureListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                pressure = event.values[0];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager = (SensorManager) DriverApplication.getInstance().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    public float getAccelZ() {
        return accelZ;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getPressure() {
        return pressure;
    }

    public void startListening() {
        running = true;
        List<Sensor> list;
        // Only the first sensor in each list is used; a null or empty list skips that type, so its
        // getters keep returning 0 or the last value seen.
        list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (list != null && list.size() > 0) {
            Sensor sensor = list.get(0);
            // registerListener returns false when the sensor cannot be registered, and then
            // stopListening does not unregister this listener.
            accelRegistered = sensorManager.registerListener(accelListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            accelRegistered = false;
        }
        list = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (list != null && list.size() > 0) {
            Sensor sensor = list.get(0);
            orientationRegistered = sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            orientationRegistered = false;
        }
        list = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
        if (list != null && list.size() > 0) {
            Sensor sensor = list.get(0);
            pressureRegistered = sensorManager.registerListener(pressureListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            pressureRegistered = false;
        }
    }

    public void stopListening() {
        running = false;
        // Any exception from unregistering is caught, so stopListening never throws to its caller.
        try {
            if (accelRegistered) {
                sensorManager.unregisterListener(accelListener);
            }
            if (orientationRegistered) {
                sensorManager.unregisterListener(orientationListener);
            }
            if (pressureRegistered) {
                sensorManager.unregisterListener(pressureListener);
            }
        } catch (Exception e) {

        }
    }

    public boolean isRunning() {
        return running;
    }
}
