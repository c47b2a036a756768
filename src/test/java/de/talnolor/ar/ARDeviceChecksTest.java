/*
 * Each test builds ARActivity with its START action and idles 100 ms so its device check can show
 * a dialog. It then reads the latest dialog's message and presses one of its buttons. The first
 * test adds no sensors, so the compass check fails. The second adds magnetic-field and
 * accelerometer sensors and disables the GPS provider, so the location check is the one reached.
 */
package de.talnolor.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import de.talnolor.testsupport.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The AR station view needs a compass and location: without the sensors it says so and closes on
 * OK; with location switched off it offers the location settings or quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class ARDeviceChecksTest {

    /**
     * JUnit creates a new instance for each test, so this is read once per test.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    private ARActivity start() {
        // setClass addresses ARActivity directly while keeping the START action on the intent.
        ARActivity ar = Robolectric.buildActivity(ARActivity.class, new Intent("de.talnolor.j2me.ARActivity.START")
                .setClass(application, ARActivity.class)).setup().get();
        AppScreens.idle(100);
        return ar;
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutCompassItSaysSoAndClosesOnOk() {
        ARActivity ar = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This device has no compass.", message(dialog));
        // The neutral button is the only one offered when the sensors are missing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppScreens.idle(100);
        assertTrue(ar.isFinishing());
    }

    @Test
    public void withLocationOffItOffersTheSettingsOrQuitting() {
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // With both sensors present, the compass check passes and the location check follows.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        ARActivity ar = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location is switched off.", message(dialog));
        // The positive button starts the system's location settings, seen as the activity's next
        // started intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(ar).getNextStartedActivity().getAction());

        // A second activity covers the negative button; the latest dialog is now the new
        // activity's.
        ar = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppScreens.idle(100);
        assertTrue(ar.isFinishing());
    }
}
