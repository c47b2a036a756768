/*
 * Lowers the review thresholds so that a single start is enough, then starts the app as a fresh
 * install and answers its permission request. It opens the connection screen and walks the rating
 * prompt shown there through two positive answers to the store page. The review manager's static
 * instance is cleared before the test and the configuration values are restored after it, because
 * both live for the whole process.
 */
package de.talnolor.reviews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.main.TalnolorApp;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.testsupport.AppScreens;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rating prompt under the connection request, once the app has been started often enough.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartReviewViewTest {

    /** The manager keeps its database for the process: this test's app is a fresh install. */
    @Before
    public void freshInstall() throws ReflectiveOperationException {
        // Setting the private static instance field to null makes the next getInstance build a new
        // manager, so starts recorded by other tests do not count here.
        Field manager = ReviewManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void resetConfiguration() {
        // Restores 10 starts and 3 days, so the low values set in the test do not reach later
        // tests through the shared AppConfig.
        AppConfig.getInstance().setValue("SMARTREVIEW_MIN_APPSTARTS", "10");
        AppConfig.getInstance().setValue("SMARTREVIEW_MIN_DAYS", "3");
    }

    @Test
    public void afterEnoughStartsTheRequestAsksForARatingAndALikingUserIsLedToTheStore() throws Exception {
        AppConfig.getInstance().setValue("SMARTREVIEW_MIN_APPSTARTS", "1");
        AppConfig.getInstance().setValue("SMARTREVIEW_MIN_DAYS", "0");
        // With one start and zero days required, this start alone makes the prompt due.
        TalnolorApp app = AppScreens.laterStart();
        // the start's permission request (contacts) answered: allowed
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        shadowOf(app.getApplication()).grantPermissions(asked.requestedPermissions);
        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppScreens.idle(50);
        app.openStackLater("connection");
        AppScreens.idle(50);

        SmartReviewView prompt = app.getCurrentScreen().getView().findViewById(R.id.view_smartreview);
        assertTrue(prompt.isShown());
        assertEquals(List.of("Do you like the app?", "Not really", "Yes"), AppScreens.texts(prompt));
        prompt.findViewById(R.id.button_smartreview_positive).performClick();
        // The first positive answer swaps the prompt's texts in place, from the liking question to
        // the rating question.
        assertEquals(List.of("Would you rate the app in the store?", "No, thanks", "Rate now"), AppScreens.texts(prompt));
        prompt.findViewById(R.id.button_smartreview_positive).performClick();
        AppScreens.idle(50);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
        // After the store page is opened, the prompt is set to GONE.
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
