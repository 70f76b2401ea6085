package com.wellano.chat.carfriend_bf.module_main.map.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the phone's heading with the orientation sensor, for the direction of the location dot
 * on the map.
 */
public class MySensorListener implements SensorEventListener {

    /**
     * Told the heading in degrees clockwise from north (0-360) when it turned by more than a degree.
     */
    public interface OrientationListener {
        void onOrientationChanged(float x);
    }

    private Context mContext;
    private OrientationListener mOrientationListener;
    /**
     * Starts at 0, so a first reading of 1 degree or less is not reported.
     */
    private float lastX;

    public MySensorListener(Context context) {
        mContext = context;
    }

    public void setMyOrientationListener(OrientationListener listener) {
        mOrientationListener = listener;
    }

    /**
     * Starts listening; a phone without an orientation sensor reports nothing.
     */
    public void start() {
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        // TYPE_ORIENTATION is deprecated, but it still gives the heading in values[0].
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Stops listening (the bus station map, when it closes).
     */
    public void stop() {
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it was registered on.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // lastX changes on every reading, so a turn of a degree or less per reading never
            // reaches the listener. Passing north, 359.5 to 0.5, counts as 359 and is reported.
            if (Math.abs(x - lastX) > 1.0f && mOrientationListener != null) {
                mOrientationListener.onOrientationChanged(x);
            }
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
