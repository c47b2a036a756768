/*
 * Runs ConnectionTracker on single sections of trips from the stub server, with a plain
 * Application that is set up again before each test. The listener pushes every callback into a
 * blocking queue. Each test then polls that queue with a timeout, both to expect a callback and to
 * prove that none came. A trip made with -1 lies in the past and one with 1 lies ahead. The tests
 * cover a ride ahead, a ride that has ended, and a walk that is over across pause and resume.
 */
package de.talnolor.navigation.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.navigation.manager.ConnectionListener;
import de.talnolor.navigation.manager.NavigationEvent;
import de.talnolor.testsupport.Trips;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * The checker that follows one section of a navigated connection: a ride stop by stop from its next
 * stop, any other section until its arrival; pause, resume and stop of its timers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTrackerTest {

    private Application app;
    /**
     * A blocking queue lets the test thread wait on callbacks with timeouts, whatever thread they
     * arrive on.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    /**
     * Events are queued as NavigationEvent values and section changes as boxed Integers, so each
     * poll is compared against one kind.
     */
    private final ConnectionListener listener = new ConnectionListener() {
        @Override
        public void onNavigationEvent(NavigationEvent event) {
            heard.add(event);
        }

        @Override
        public void onSectionChanged(int stopIndex) {
            heard.add(stopIndex);
        }
    };

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, because the application is a plain Application.
        TalnolorApplication.initialize(app);
    }

    @Test
    public void aRideIsFollowedFromItsNextStopAndOneThatHasEndedCannotStart() throws Exception {
        Connection tomorrow = Trips.first(app, "Union", "Queen", 1, 1000);
        // The first section of Union to Queen is the ride itself, an EditableConnection.
        SectionDetail ride = tomorrow.getSection(0);
        assertTrue(ride instanceof EditableConnection);

        ConnectionTracker tracker = new ConnectionTracker(tomorrow);
        // start returns whether tracking began; the third argument is null here.
        assertTrue(tracker.start(ride, listener, null));
        // all of tomorrow's stops lie ahead, so the first is the next
        assertEquals(0, heard.poll(5, TimeUnit.SECONDS));
        tracker.stop();

        Connection yesterday = Trips.first(app, "Union", "Queen", -1, 1000);
        // A ride that has ended refuses to start, and the next poll shows that nothing was
        // reported within 500 ms.
        assertFalse(new ConnectionTracker(yesterday).start(yesterday.getSection(0), listener, null));
        assertNull(heard.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aWalkThatIsOverReportsItsDestinationAndAgainWhenResumed() throws Exception {
        // from the tower the trip starts with a walk to Union
        Connection yesterday = Trips.first(app, "CN Tower", "Queen", -1, 1000);
        // From the tower the first section is a walk, a StopItem rather than an
        // EditableConnection.
        SectionDetail walk = yesterday.getSection(0);
        assertTrue(walk instanceof StopItem);

        ConnectionTracker tracker = new ConnectionTracker(yesterday);
        assertTrue(tracker.start(walk, listener, null));
        assertEquals(NavigationEvent.DESTINATION_REACHED, heard.poll(5, TimeUnit.SECONDS));

        // While paused nothing arrives within 500 ms. After resume the destination is reported
        // once more.
        tracker.pause();
        assertNull(heard.poll(500, TimeUnit.MILLISECONDS));
        tracker.resume();
        assertEquals(NavigationEvent.DESTINATION_REACHED, heard.poll(5, TimeUnit.SECONDS));
        tracker.stop();
    }
}
