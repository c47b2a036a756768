/*
 * Keeps one process-wide listener that turns device sensor events into a compass heading in
 * degrees, taken either from the orientation sensor or from fused accelerometer and magnetometer
 * readings. Callers poll startListening. It registers the sensors while no reading exists and
 * returns DEFAULT_HEADING until an event has arrived, then the latest heading. Each call also
 * restarts a 300000 ms (five minute) timer that runs a DelayedCallback built with this instance.
 * stopListening, also reached through onSelected, unregisters everything and clears the reading
 * flag.
 */
package de.talnolor.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.talnolor.framework.DelayedCallback;
import de.talnolor.main.SelectionListener;

import java.util.Timer;

/**
 * A helper class which monitors the compass sensor.
 */
public class CompassSensor implements SensorEventListener, SelectionListener {
    
    /**
     * 1000 lies outside the 0 to 360 range that either sensor path produces, so it marks that no
     * heading is known yet.
     */
    public static float DEFAULT_HEADING = 1000;
    private static CompassSensor instance = null;
    
    private Sensor rotationSensor = null;
    
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    private Sensor magnetometer = null;
    private float[] accelerometerValues;
    private float[] magneticValues;
    
    private float heading = DEFAULT_HEADING;
    private boolean hasReading = false;
    
    private Timer timeout = null;
    
    /**
     * Gets the compass sensor.
     * 
     * @param ctx The context of the application.
     */
    public static CompassSensor getInstance(Context ctx) {
        // Only the context of the first call is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new CompassSensor(ctx);
        }
        return instance;
    }
    
    /**
     * Creates a new compass sensor.
     * 
     * @param ctx The context of the application.
     */
    private CompassSensor(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // If either sensor is missing, both are cleared. Only the orientation sensor is then
            // registered, and the fused path never waits for a pair it cannot complete.
            if (accelerometer == null || magnetometer == null) {
                accelerometer = null;
                magnetometer = null;
                rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }
        }
    }
    
    /**
     * Starts listening to the compass sensor.
     * 
     * @return The current heading.
     */
    public float startListening() {
        // Restarting the timer here means the callback fires five minutes after the latest call,
        // not the first.
        if (timeout != null) timeout.cancel();
        DelayedCallback callback = new DelayedCallback(this);
        timeout = new Timer();
        timeout.schedule(callback, 300000L);
        float sensorValue;
        if (!hasReading) {
            if (rotationSensor != null) {
                sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (magnetometer != null) {
                sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
            sensorValue = DEFAULT_HEADING;
        } else {
            sensorValue = heading;
        }
        return sensorValue;
    }
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    public void onSensorChanged(SensorEvent event) {
        // Set on any event, even a lone accelerometer one, so startListening may still return
        // DEFAULT_HEADING or a heading kept from an earlier session.
        hasReading = true;
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            heading = event.values[0];
        } else {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values;
            }
            if (accelerometerValues != null && magneticValues != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                if (SensorManager.getRotationMatrix(R, I, accelerometerValues, magneticValues)) {
                    float[] values = new float[3];
                    SensorManager.getOrientation(R, values);
                    values[0] = (float) Math.toDegrees(values[0]);
                    // Azimuth arrives in radians from -π to π. After conversion to degrees, -90
                    // becomes (-90 + 360) % 360 = 270, so the heading always lies in 0 to 360.
                    heading = (values[0] + 360) % 360;
                }
            }
        }
    }

    /**
     * @see de.talnolor.main.SelectionListener#onSelected(int)
     */
    public void onSelected(int selection) {
        stopListening();
    }
    
    /**
     * Stops listening to the compass sensor.
     */
    public void stopListening() {
        if (timeout != null) timeout.cancel();
        timeout = null;
        // Clearing the flag makes the next startListening register the sensors again; heading
        // itself keeps its last value.
        hasReading = false;
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }
    
}
