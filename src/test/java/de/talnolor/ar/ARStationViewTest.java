/*
 * Drives the AR station view end to end under Robolectric. Permissions, an enabled GPS provider
 * and the magnetic and accelerometer sensors are set up before anything is launched. The app then
 * opens the mobility map, and the AR tag is clicked. The intent that click starts builds a fresh
 * ARActivity. A simulated fix must leave the activity with four stations. The face helper then
 * feeds sensor readings until the heading selects a station. selectedName and departures read the
 * outcome from the stationsFrame/moreContainer views.
 */
package de.talnolor.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubs.talnolor.TalnolorServer;

/**
 * The AR station view, opened with the mobility map's AR button: the GPS fix finds the stops
 * around (journey-planner replacement), the compass picks the one the camera faces, and its
 * departures are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ARStationViewTest {

    /**
     * The stub server is started once for all tests in the class, before any activity sends
     * requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void theCompassPicksTheStopFacedAndItsDeparturesAreShown() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Camera and both location permissions are granted before launch, since Robolectric
        // reports ungranted permissions as denied.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the fix simulated later on that provider is delivered.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric's SensorManager starts with no sensors. The two added here are the ones
        // face() later looks up through getDefaultSensor, which would otherwise return null.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        // Clearing first makes getNextStartedActivity below return the intent fired by the AR
        // click, not one started during launch or navigation.
        shadowOf(app).clearNextStartedActivities();
        ((BasicMapScreen) app.getCurrentScreen()).mapContent.findViewWithTag("AR").performClick();
        // Gives the click's work time to start the next activity before that intent is read.
        AppScreens.idle(300);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("de.talnolor.j2me.ARActivity.START", intent.getAction());

        // setup() takes the activity through create, start and resume, so it is running before the
        // fix and sensor events arrive.
        final ARActivity ar = Robolectric.buildActivity(ARActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6453);
        fix.setLongitude(-79.3806);
        fix.setAccuracy(10);
        // Time, accuracy and elapsed-realtime nanos are all set, which makes the fix complete in
        // Location's sense.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        // Both conditions must hold before the heading is changed: positions ready and exactly
        // four stations.
        assertTrue(AppScreens.waitFor(() -> ar.positionsReady && ar.stations.size() == 4));

        // Facing south, Union (the stop due south of the fix) is picked and its departures load.
        face(shadowSensors, sensors, new float[]{-30, 0, -40});
        // The name alone is not enough. The adapter must exist and hold at least one row, because
        // the departures load after the selection.
        assertTrue(AppScreens.waitFor(() -> "Union".equals(selectedName(ar)) && departures(ar).getAdapter() != null
                && departures(ar).getAdapter().getCount() > 0));
        StringBuilder directions = new StringBuilder();
        for (int i = 0; i < departures(ar).getAdapter().getCount(); i++) {
            // Each row is built fresh through getView with no recycled view. Its direction text is
            // then read from the row's dep_direction view.
            View row = departures(ar).getAdapter().getView(i, null, departures(ar));
            // The '|' after each direction marks where it ends. The check below therefore needs a
            // direction ending in Bloor-Yonge, not just one that starts with it.
            directions.append(((TextView) row.findViewById(R.id.dep_direction)).getText()).append('|');
        }
        // Line 1 leaves Union every five minutes, towards Bloor-Yonge
        assertTrue(directions.toString(), directions.toString().contains("Bloor-Yonge|"));

        // Facing north: Queen.
        face(shadowSensors, sensors, new float[]{30, 0, -40});
        // Only the selected name is checked for the second heading.
        assertTrue(AppScreens.waitFor(() -> "Queen".equals(selectedName(ar))));
    }

    /**
     * Each of the twelve rounds sends gravity along +z, which means the device is lying flat
     * screen up, followed by the given magnetic field. Between the two calls in the test only the
     * sign of the horizontal x component changes, which turns the heading by half a turn. The z
     * component of -40 is the field's downward dip.
     */
    private static void face(ShadowSensorManager shadowSensors, SensorManager sensors, float[] magneticField) {
        // the phone held flat; a run of equal readings lets the heading settle
        for (int i = 0; i < 12; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, 9.81f}).build());
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(magneticField).build());
        }
    }

    /**
     * Both helpers search inside stationsFrame's moreContainer, so a view elsewhere in the layout
     * with the same id is never matched.
     */
    private static String selectedName(ARActivity ar) {
        return ((TextView) ar.findViewById(R.id.stationsFrame).findViewById(R.id.moreContainer).findViewById(R.id.name)).getText().toString();
    }

    private static ListView departures(ARActivity ar) {
        return ar.findViewById(R.id.stationsFrame).findViewById(R.id.moreContainer).findViewById(R.id.departureList);
    }
}
