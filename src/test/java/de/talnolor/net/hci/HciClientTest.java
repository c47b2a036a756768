/*
 * Tests HciClient and JourneyLoader against the stub server. match sends typed text as the origin
 * of RequestOptions and returns the matched locations. search sets the hour and minute of a
 * DateTime from an hhmm number, builds a trip request from a JourneyRequest, executes it and maps
 * the HCIResult back into a ConnectionList. The tests check a location match, a trip search with
 * one change, and the error for an unknown stop.
 */
package de.talnolor.net.hci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * Location match (JourneyLoader) and trip search sent through HciClient to the journey-planner
 * replacement (URL_HCI_SERVER of haf_config), with the answers read into the data layer's objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HciClientTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TalnolorApplication.initialize(app);
    }

    private Vector<Location2> match(String typed) {
        RequestOptions options = new RequestOptions();
        options.setOrigin(new Location2(typed));
        // The requester comes from RequesterFactory, and the third argument is null.
        return JourneyLoader.loadJourneys(app, RequesterFactory.create(app), null, options);
    }

    private ConnectionList search(Location2 from, Location2 to, int hhmm) {
        // hhmm is split into hour and minute, e.g. 1000 gives 10:00 and 1015 gives 10:15. Other
        // fields keep the values of a new DateTime.
        DateTime when = new DateTime();
        when.setField(Calendar.HOUR_OF_DAY, hhmm / 100);
        when.setField(Calendar.MINUTE, hhmm % 100);
        JourneyRequest request = new JourneyRequest(from, to, when);
        HCIRequest hci = HciRequestFactory.getInstance(app).createTripRequest(request, when);
        // The third argument of execute is null; the result is mapped against the same request
        // that produced it.
        HCIResult result = new HciClient(app).execute(RequesterFactory.create(app), hci, null);
        return new ConnectionResultMapper().buildConnectionResult(result, request);
    }

    @Test
    public void locationMatchFindsTheStopsNamedLikeTheTypedText() {
        Vector<Location2> found = match("king");

        // the station whose name starts with the text comes first, then the King St stops
        assertEquals(4, found.size());
        // The first match is the station whose name begins with the typed text.
        Location2 king = found.get(0);
        assertEquals("King", king.getName());
        assertEquals(101, king.getNumber());
        assertEquals(43649000, king.getCoordinates().getLatitudeE6());
        assertEquals(-79377800, king.getCoordinates().getLongitudeE6());
        // The stop number 101 also appears in the location string as its L field.
        assertTrue(king.getCoordString().contains("@L=101@"));
        assertEquals("King St West at Spadina Ave", found.get(1).getName());
    }

    @Test
    public void tripSearchBetweenMatchedStopsGivesConnectionsWithTheirChange() {
        // Each search endpoint is the first match for its text.
        Location2 union = match("Union").get(0);
        Location2 broadview = match("Broadview").get(0);

        ConnectionList list = search(union, broadview, 1000);

        // A null service result means the server reported no error.
        assertNull(list.getServiceResult());
        // the request asks for three connections from the time on
        assertEquals(3, list.getConnectionCount());
        Connection first = list.getConnection(0);
        assertEquals("Union", first.getDeparture().getLocation().getName());
        // Times are hhmm numbers: leaving at 1000 and arriving at 1021 is a 21-minute trip.
        assertEquals(1000, first.getDeparture().getScheduledDepartureTime());
        assertEquals("Broadview", first.getArrival().getLocation().getName());
        assertEquals(1021, first.getArrival().getScheduledArrivalTime());
        // Line 1 to Bloor-Yonge, change to Line 2
        assertEquals(2, first.getSectionCount());
        // Two sections make one change, at Bloor-Yonge.
        assertEquals(1, first.getChangeCount());
        assertEquals("Bloor-Yonge", first.getSection(0).getArrival().getLocation().getName());
        // The second section leaves at 1015, so the change takes place between the two sections at
        // Bloor-Yonge.
        assertEquals(1015, first.getSection(1).getDeparture().getScheduledDepartureTime());
        // the next ones leave every five minutes
        assertEquals(1005, list.getConnection(1).getDeparture().getScheduledDepartureTime());
    }

    @Test
    public void unknownStopIsReportedAsTheServersLocationError() {
        // Built from a name and a location string whose L value of 999 the server does not know.
        Location2 nowhere = new Location2("Nowhere", "A=1@O=Nowhere@L=999@");
        Location2 broadview = match("Broadview").get(0);

        ConnectionList list = search(nowhere, broadview, 1000);

        assertEquals(0, list.getConnectionCount());
        // The mapper turns the server's location error into REQUEST_INVALID, with "LOCATION" as
        // its message.
        assertSame(ErrorCode.REQUEST_INVALID, list.getServiceResult().getStatus());
        assertEquals("LOCATION", list.getServiceResult().getMessage());
    }
}
