/*
 * Tests SimpleNavigationManager directly, without a screen. Each test builds a manager with the
 * app and two nulls, gives it a trip from Trips.first and waits on its state. Trips passed -1
 * count as already arrived and trips passed 1 as still ahead. A state listener collects the
 * targets the manager reports, and a subclass forces its pause hook to fail. Local broadcasts
 * named "push-data-update" carry a subscription id in their "sid" extra. Each test stops the
 * navigation at its end.
 */
package de.talnolor.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.data.Connection;
import de.talnolor.main.TalnolorApp;
import de.talnolor.navigation.manager.NavigationTarget;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.Trips;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

/**
 * What the navigation of a connection rests on: a trip that has arrived is not navigated, one
 * ahead is followed from its first section, and the periodic push update refreshes the navigated
 * trip from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleNavigationManagerTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void aTripThatHasArrivedIsNotNavigatedAndOneAheadIs() throws Exception {
        // laterStart gives the app the tests build their trips and managers on.
        TalnolorApp app = AppScreens.laterStart();
        SimpleNavigationManager manager = new SimpleNavigationManager(app, null, null);
        List<NavigationTarget> refused = new ArrayList<>();
        // The listener keeps only the target and ignores the message.
        manager.addStateListener((target, message) -> refused.add(target));

        manager.setJourney(Trips.first(app, "Union", "Queen", -1, 1000));
        // The wait's result is not asserted; the check on the next line does that.
        AppScreens.waitFor(() -> !refused.isEmpty());
        assertEquals(List.of(NavigationTarget.NOT_STARTED), refused);
        assertFalse(manager.isStarted());

        manager.setJourney(Trips.first(app, "CN Tower", "Queen", 1, 1000));
        AppScreens.waitFor(manager::isStarted);
        assertTrue(manager.isRunning());
        assertEquals(0, manager.getProgress());
        // Still one entry: starting the trip ahead added no report.
        assertEquals(1, refused.size());
        manager.stopNavigation(true);
    }

    @Test
    public void aPauseThatFailsLeavesTheNavigationRunning() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        SimpleNavigationManager manager = new SimpleNavigationManager(app, null, null) {
            @Override
            protected boolean onPauseNavigation() {
                // super still runs, so its effects happen, but the result is always false.
                return super.onPauseNavigation() && false;
            }
        };
        manager.setJourney(Trips.first(app, "CN Tower", "Queen", 1, 1000));
        AppScreens.waitFor(manager::isStarted);

        manager.pauseNavigation();
        assertFalse(manager.isPaused());
        assertTrue(manager.isRunning());
        manager.stopNavigation(true);
    }

    @Test
    public void thePushUpdateOfTheNavigatedTripRefreshesItFromTheServer() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        SimpleNavigationManager manager = new SimpleNavigationManager(app, null, null);
        Connection trip = Trips.first(app, "Union", "Queen", 1, 1000);
        manager.setJourney(trip);
        AppScreens.waitFor(manager::isStarted);

        // an update for another subscription leaves the trip as it is
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Carries a sid other than the navigation's own.
        broadcasts.sendBroadcast(new Intent("push-data-update").putExtra("sid", "other"));
        AppScreens.idle(50);
        // Same object: this update did not replace the journey.
        assertSame(trip, manager.getJourney());

        broadcasts.sendBroadcast(new Intent("push-data-update").putExtra("sid", "navigate_update_push"));
        // Polls until the journey is a different object. The checks below then require that it has
        // the same id, so it is the same trip read anew.
        AppScreens.waitFor(() -> manager.getJourney() != trip);
        Connection refreshed = manager.getJourney();
        assertNotSame(trip, refreshed);
        assertEquals(trip.getId(), refreshed.getId());
        // Waits for the navigation to be started again after the refresh.
        AppScreens.waitFor(manager::isStarted);
        assertTrue(manager.isStarted());
        manager.stopNavigation(true);
    }
}
