/*
 * Sends hand-written server answers through HciClient.parse and then through the app's converters.
 * LocationConverter handles location matches, HciStationBoardResult handles station boards and
 * ConnectionResultMapper handles trip searches. read() wraps each test's service frame in the
 * response envelope. The asserts then look at the data-layer objects: Location2, Fare with its
 * FareItems and Stop2s, and ConnectionList with its Connections and sections. Entries point by
 * index into the shared tables under "common" (locL, prodL, remL), so the tests also pin how those
 * indexes are resolved.
 */
package de.talnolor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.AppConfig;
import de.talnolor.data.connection.HciStationBoardResult;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.hci.HciClient;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Server answers of the three main kinds, read through the client's parser and the converters
 * into the data layer's objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HciResultToDataTest {

    /**
     * A new client for each test, created in setUp.
     */
    private HciClient client;

    @Before
    public void setUp() {
        // AppConfig is set up with the application before HciClient is constructed and before any
        // converter runs in a test.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        client = new HciClient(RuntimeEnvironment.getApplication());
    }

    /**
     * Puts the given service frames, comma-separated, into svcResL inside an envelope carrying
     * version and language, and parses that as UTF-8 bytes the way a response body would be. Two
     * frames joined by a comma give a two-entry svcResL.
     */
    private HCIResult read(String frames) {
        return client.parse(("{\"ver\":\"1.16\",\"lang\":\"eng\",\"svcResL\":[" + frames + "]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void locationMatchBecomesLocations() {
        // Three matches: the first and third are identical in lid, name, extId and coordinates.
        HCIResult result = read("{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":{\"common\":{},\"match\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\",\"crd\":{\"x\":-79380600,\"y\":43645200}},"
                + "{\"lid\":\"A=1@L=101@\",\"type\":\"S\",\"name\":\"King\",\"extId\":\"101\",\"crd\":{\"x\":-79377900,\"y\":43649100}},"
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\",\"crd\":{\"x\":-79380600,\"y\":43645200}}]}}}");

        Vector<Location2> locations = new LocationConverter().convert(result, false);

        // the repeated match is dropped
        assertEquals(2, locations.size());
        Location2 union = locations.get(0);
        assertEquals("Union", union.getName());
        // extId "100" becomes station number 100.
        assertEquals(100, union.getNumber());
        // Coordinates are integers in millionths of a degree, with y the latitude and x the
        // longitude. So y 43645200 comes back from getLatitudeE6 and x -79380600 from
        // getLongitudeE6.
        assertEquals(43645200, union.getCoordinates().getLatitudeE6());
        assertEquals(-79380600, union.getCoordinates().getLongitudeE6());
        assertEquals("King", locations.get(1).getName());
    }

    @Test
    public void matchedStationsKeepTheEntrancesTheyReference() {
        // the entrances sit in the shared location list; each station names its own by index
        HCIResult result = read("{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":{\"common\":{\"locL\":["
                + "{\"lid\":\"A=4@L=201@\",\"type\":\"P\",\"name\":\"King entrance\",\"crd\":{\"x\":-79377800,\"y\":43649000}},"
                + "{\"lid\":\"A=4@L=202@\",\"type\":\"P\",\"name\":\"Union Front St entrance\",\"crd\":{\"x\":-79380500,\"y\":43645500}},"
                + "{\"lid\":\"A=4@L=203@\",\"type\":\"P\",\"name\":\"Union Bay St entrance\",\"crd\":{\"x\":-79379000,\"y\":43645000}}]},"
                + "\"match\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\",\"crd\":{\"x\":-79380600,\"y\":43645200},\"entryLocL\":[1,2]},"
                + "{\"lid\":\"A=1@L=101@\",\"type\":\"S\",\"name\":\"King\",\"extId\":\"101\",\"crd\":{\"x\":-79377900,\"y\":43649100},\"entryLocL\":[0]}]}}}");

        Vector<Location2> locations = new LocationConverter().convert(result, false);

        assertEquals(2, locations.size());
        // Union's entryLocL [1,2] resolves to common.locL entries 1 and 2 in that order, and
        // King's [0] resolves to entry 0. The entrances appear only in the common list, not among
        // the matches.
        List<Location2> union = locations.get(0).getRelatedLocations();
        assertEquals(2, union.size());
        assertEquals("Union Front St entrance", union.get(0).getName());
        assertEquals("Union Bay St entrance", union.get(1).getName());
        List<Location2> king = locations.get(1).getRelatedLocations();
        assertEquals(1, king.size());
        assertEquals("King entrance", king.get(0).getName());
    }

    @Test
    public void stationBoardBecomesDepartures() {
        // Two journeys on one departure board. The bus has planned and realtime times and
        // platforms. The tram has only a planned time and has dCncl set. prodX indexes prodL and
        // stbStop.locX indexes locL.
        HCIResult result = read("{\"meth\":\"StationBoard\",\"err\":\"OK\",\"res\":{\"type\":\"DEP\","
                + "\"common\":{\"locL\":[{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"}],"
                + "\"prodL\":[{\"name\":\"Bus 5\",\"cls\":8},{\"name\":\"Tram 504\",\"cls\":16}]},"
                + "\"jnyL\":["
                + "{\"jid\":\"1|5|0\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Kipling\","
                + "\"stbStop\":{\"locX\":0,\"dTimeS\":\"101500\",\"dTimeR\":\"101800\",\"dPlatfS\":\"2\",\"dPlatfR\":\"3\"}},"
                + "{\"jid\":\"1|504|0\",\"date\":\"20240105\",\"prodX\":1,\"dirTxt\":\"Dundas West\","
                + "\"stbStop\":{\"locX\":0,\"dTimeS\":\"102000\",\"dCncl\":true}}]}}");
        // The request's true asks for departures, matching the answer's type DEP.
        DestinationSearchParams request = new DestinationSearchParams(new Location2("Union"), new DateTime(), true);

        Fare board = new HciStationBoardResult(request, result);

        assertFalse(board.isArrival());
        assertEquals(2, board.size());
        FareItem bus = board.get(0);
        assertEquals("Bus 5", bus.getName());
        Stop2 stop = bus.getStop();
        assertEquals("Union", stop.getLocation().getName());
        // Times arrive as HHMMSS strings and come out as HHMM integers. 101500 becomes the
        // scheduled 1015, and the realtime 101800 becomes the 1018 that getDepartureTime returns.
        assertEquals(1015, stop.getScheduledDepartureTime());
        assertEquals(1018, stop.getDepartureTime());
        // the realtime platform wins and differs from the planned one
        assertEquals("3", stop.getDeparturePlatform());
        assertTrue(stop.isDeparturePlatformChanged());
        assertFalse(stop.isDepartureCancelled());
        Stop2 tram = board.get(1).getStop();
        assertTrue(tram.isDepartureCancelled());
        // The cancelled tram had a planned 102000, yet its departure time reads -1.
        assertEquals(-1, tram.getDepartureTime());
    }

    @Test
    public void boardEntriesAreCancelledOnlyOnTheBoardsOwnSide() {
        // Common part shared by both boards: one location and one product, placed before each
        // board's jnyL.
        String common = "\"common\":{\"locL\":[{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"}],"
                + "\"prodL\":[{\"name\":\"Line 1\",\"cls\":4}]},";
        // a train starting here: nobody alights, but it departs
        Fare departures = new HciStationBoardResult(
                new DestinationSearchParams(new Location2("Union"), new DateTime(), true),
                read("{\"meth\":\"StationBoard\",\"err\":\"OK\",\"res\":{\"type\":\"DEP\"," + common
                        + "\"jnyL\":[{\"jid\":\"1|1|0\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Finch\","
                        + "\"stbStop\":{\"locX\":0,\"idx\":0,\"dTimeS\":\"101500\",\"aOutR\":false}},"
                        + "{\"jid\":\"1|1|1\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Finch\","
                        + "\"stbStop\":{\"locX\":0,\"idx\":0,\"dTimeS\":\"102000\",\"aOutR\":false,\"dCncl\":true}}]}}"));
        // a train ending here: nobody boards, but it arrives
        Fare arrivals = new HciStationBoardResult(
                new DestinationSearchParams(new Location2("Union"), new DateTime(), false),
                read("{\"meth\":\"StationBoard\",\"err\":\"OK\",\"res\":{\"type\":\"ARR\"," + common
                        + "\"jnyL\":[{\"jid\":\"1|1|2\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Union\","
                        + "\"stbStop\":{\"locX\":0,\"idx\":9,\"aTimeS\":\"103000\",\"dInR\":false}}]}}"));

        // The first journey has aOutR false, which only bars alighting, so it stays INTIME. Only
        // the dCncl flag on the second journey makes it CANCEL.
        assertEquals(TalnolorDataTypes.ProblemState.INTIME, departures.get(0).getProblemState());
        assertEquals(TalnolorDataTypes.ProblemState.CANCEL, departures.get(1).getProblemState());
        // The request's false selects arrivals, matching type ARR.
        assertTrue(arrivals.isArrival());
        // Likewise, dInR false on an arrival entry bars boarding but leaves the arrival INTIME.
        assertEquals(TalnolorDataTypes.ProblemState.INTIME, arrivals.get(0).getProblemState());
    }

    @Test
    public void tripSearchBecomesConnections() {
        // Two connections, given out of order. C-1 leaves at 10:30 with one journey section over
        // three stops. C-0 leaves at 10:00 with a single walk section. The answer also carries
        // both outCtxScrB and outCtxScrF, and the earlier and later flags below are true with
        // them.
        HCIResult result = read("{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{\"outCtxScrB\":\"B1\",\"outCtxScrF\":\"F1\","
                + "\"common\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"},"
                + "{\"lid\":\"A=1@L=101@\",\"type\":\"S\",\"name\":\"King\",\"extId\":\"101\"},"
                + "{\"lid\":\"A=1@L=102@\",\"type\":\"S\",\"name\":\"Queen\",\"extId\":\"102\"}],"
                + "\"prodL\":[{\"name\":\"Line 1\",\"cls\":4}]},"
                + "\"outConL\":["
                + "{\"cid\":\"C-1\",\"date\":\"20240105\",\"dur\":\"002000\",\"chg\":0,"
                + "\"dep\":{\"locX\":0,\"dTimeS\":\"103000\"},\"arr\":{\"locX\":2,\"aTimeS\":\"105000\"},\"secL\":["
                + "{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"103000\"},\"arr\":{\"locX\":2,\"aTimeS\":\"105000\"},"
                + "\"jny\":{\"jid\":\"1|1|1\",\"prodX\":0,\"dirTxt\":\"Finch\",\"stopL\":["
                + "{\"locX\":0,\"dProdX\":0,\"dTimeS\":\"103000\"},{\"locX\":1,\"dProdX\":0,\"aTimeS\":\"104000\",\"dTimeS\":\"104100\"},{\"locX\":2,\"aTimeS\":\"105000\"}]}}]},"
                + "{\"cid\":\"C-0\",\"date\":\"20240105\",\"dur\":\"001500\",\"chg\":1,"
                + "\"dep\":{\"locX\":0,\"dTimeS\":\"100000\"},\"arr\":{\"locX\":2,\"aTimeS\":\"101500\"},\"secL\":["
                + "{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"100000\"},\"arr\":{\"locX\":2,\"aTimeS\":\"101500\"},"
                + "\"gis\":{\"dist\":900,\"durS\":\"001500\"}}]}]}}");
        JourneyRequest request = new JourneyRequest(new Location2("Union"), new Location2("Queen"), new DateTime());

        ConnectionList list = new ConnectionResultMapper().buildConnectionResult(result, request);

        // No service result is attached to a list built from an OK answer.
        assertNull(list.getServiceResult());
        // The mapper keeps the very request object it was given.
        assertSame(request, list.getRequest());
        assertEquals(2, list.getConnectionCount());
        assertTrue(list.hasEarlierConnection());
        assertTrue(list.hasLaterConnection());
        // sorted by departure: the 10:00 walk comes first
        Connection walk = list.getConnection(0);
        assertEquals("Union", walk.getDeparture().getLocation().getName());
        assertEquals(1000, walk.getDeparture().getScheduledDepartureTime());
        Connection ride = list.getConnection(1);
        assertEquals("Queen", ride.getArrival().getLocation().getName());
        assertEquals(1050, ride.getArrival().getScheduledArrivalTime());
        // The journey is the ride's only section. Its stopL gives the three stops Union, King and
        // Queen in order.
        assertEquals(1, ride.getSectionCount());
        EditableConnection leg = (EditableConnection) ride.getSection(0);
        assertEquals("Line 1", leg.getName());
        assertEquals(3, leg.getStopCount());
        assertEquals("King", leg.getStop(1).getLocation().getName());
        // The middle stop has both times. Its scheduled departure is dTimeS 104100, read as 1041,
        // not the 1040 arrival.
        assertEquals(1041, leg.getStop(1).getScheduledDepartureTime());
    }

    @Test
    public void walkRemarkWithoutIconIsListed() {
        // A walk section whose gis.rRefL points at remark 0 in common.remL. That remark has a
        // type, code and text but no icon field.
        HCIResult result = read("{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
                + "\"common\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"},"
                + "{\"lid\":\"A=1@L=102@\",\"type\":\"S\",\"name\":\"Queen\",\"extId\":\"102\"}],"
                + "\"remL\":[{\"type\":\"A\",\"code\":\"ST\",\"txtN\":\"Stairs at the exit\"}]},"
                + "\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20240105\",\"dur\":\"001500\",\"chg\":0,"
                + "\"dep\":{\"locX\":0,\"dTimeS\":\"100000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"101500\"},\"secL\":["
                + "{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"100000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"101500\"},"
                + "\"gis\":{\"dist\":900,\"durS\":\"001500\",\"rRefL\":[0]}}]}]}}");
        JourneyRequest request = new JourneyRequest(new Location2("Union"), new Location2("Queen"), new DateTime());

        ConnectionList list = new ConnectionResultMapper().buildConnectionResult(result, request);

        assertEquals(1, list.getConnectionCount());
        // The remark appears once among the walk section's attributes.
        IndexedList<Attribute> entries = list.getConnection(0).getSection(0).getAttributes();
        assertEquals(1, entries.size());
        // The remark becomes an attribute value with an empty title and its text in the url field.
        assertEquals("", entries.getItem(0).getValue().getTitle());
        assertEquals("Stairs at the exit", entries.getItem(0).getValue().getUrl());
    }
}
