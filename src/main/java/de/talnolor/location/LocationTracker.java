/*
 * Computes a compass heading from the accelerometer and magnetometer and reports it to a
 * HeadingCallback, together with the turn toward an optional target bearing. startListening
 * registers both sensors and stopListening unregisters them. The latest reading of each sensor is
 * kept, and every sensor event recomputes the orientation once both readings exist.
 */
package de.talnolor.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.utils.GeoUtils;

public class LocationTracker implements SensorEventListener {
    /**
     * NaN means there is no target. setTarget stores a bearing, and clearTarget restores NaN.
     */
    private float targetBearing = Float.NaN;
    private boolean listening = false;

    private HeadingCallback listener;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;

    public LocationTracker(Context context, @NonNull HeadingCallback listener) {
        this.listener = listener;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }

    public void setTarget(@NonNull GeoPoint source, @NonNull GeoPoint target) {

        targetBearing = (float) GeoUtils.getBearing(source, target);
    }

    public void clearTarget() {
        targetBearing = Float.NaN;
    }

    public void startListening() {
        // The flag keeps repeated calls from registering the sensors twice.
        if (!listening) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer,
                    SensorManager.SENSOR_DELAY_UI);
            listening = true;
        }
    }

    public void stopListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    private float[] gravity;

    private float[] geomagnetic;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }

        // Nothing is reported until each sensor has delivered a reading. The stored readings
        // persist after stopListening.
        if (gravity != null && geomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // Returns false when the readings cannot define an orientation; such events are
            // skipped.
            boolean success = SensorManager.getRotationMatrix(R, I, gravity,
                    geomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                // orientation[0] is the azimuth in radians, so this gives degrees from -180 to
                // 180.
                float azimuth = (float) Math.toDegrees(orientation[0]);
                // The difference is not normalised. Target 10 with azimuth 170 gives -160, but
                // target 170 with azimuth -170 gives 340.
                listener.onOrientationChanged(azimuth, Float.isNaN(targetBearing) ? Float.NaN : targetBearing - azimuth);
            }
        }
    }
}
