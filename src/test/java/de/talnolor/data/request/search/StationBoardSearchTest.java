/*
 * Runs a real station-board search against the stub server. board() resolves the station through a
 * location search and builds a request for 08:00 on the current day. It then starts the service
 * and blocks until a listener callback opens the latch. The test runs this once for departures and
 * once for arrivals and compares which side of each item is filled.
 */
package de.talnolor.data.request.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.NetworkException;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.JourneyListUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.talnolor.TalnolorServer;

/**
 * The departure board's search as its table runs it (SearchServiceFactory, on the journey-planner
 * replacement): departures carry their direction and departure times, arrivals their origin and
 * arrival times, and the list helpers read the side the board shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationBoardSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    /**
     * Returns the fare from the last onItemAdded or onItemRemoved before the latch opened. It
     * returns null if an error or a bare result opened the latch first, and the test then fails on
     * that null.
     */
    private Fare board(boolean departures) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorApplication.initialize(app);
        // The station as the location search finds it.
        RequestOptions typed = new RequestOptions();
        typed.setOrigin(new Location2("Union"));
        // The board uses the first match from the location search rather than the bare typed name.
        Location2 union = JourneyLoader.loadJourneys(app, RequesterFactory.create(app), null, typed).get(0);
        DateTime eight = new DateTime();
        // Only hour and minute are changed, so the day stays the current one.
        eight.setField(Calendar.HOUR_OF_DAY, 8);
        eight.setField(Calendar.MINUTE, 0);

        SearchService service = SearchServiceFactory.createService(app, new DestinationSearchParams(union, eight, departures));
        // The one-element array and the latch let the anonymous listener pass its result back to
        // the waiting test thread.
        final Fare[] result = new Fare[1];
        final CountDownLatch done = new CountDownLatch(1);
        service.addListener(new SearchResultListener() {
            @Override public void onItemAdded(Fare fare) { result[0] = fare; done.countDown(); }
            @Override public void onItemRemoved(Fare fare) { result[0] = fare; done.countDown(); }
            @Override public void onStarted() { }
            // Errors and results without a fare also release the latch, so a failed search ends
            // the wait at once instead of running to the timeout.
            @Override public void onError(NetworkException e) { done.countDown(); }
            @Override public void onData(byte[] data) { }
            @Override public void onResult(ServiceResult serviceResult) { done.countDown(); }
            @Override public void onFinished() { }
        });
        service.load();
        // If no callback arrives within 20 seconds, await returns false and the test fails here.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void departuresAndArrivalsCarryTheirOwnSide() throws Exception {
        Fare departures = board(true);
        assertFalse(departures.isArrival());
        FareItem first = departures.get(0);
        assertEquals("Bloor-Yonge", first.getDirection());
        assertEquals(800, first.getStop().getScheduledDepartureTime());
        // A departure item's stop has no arrival time and reports -1.
        assertEquals(-1, first.getStop().getScheduledArrivalTime());
        // false: the departure side
        assertEquals(800, JourneyListUtils.getActualTime(first, false));

        Fare arrivals = board(false);
        assertTrue(arrivals.isArrival());
        FareItem arriving = arrivals.get(0);
        // An arrival item has no direction. The other end of the line moves to getDepartureText,
        // which is Bloor-Yonge here too.
        assertNull(arriving.getDirection());
        assertEquals("Bloor-Yonge", arriving.getDepartureText());
        // true reads the arrival side, which gives 800 here just as the departure side did for the
        // departure item.
        assertEquals(800, JourneyListUtils.getActualTime(arriving, true));
    }
}
