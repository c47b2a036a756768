/*
 * Builds requests with the HciRequestFactory builders, serialises each through HciClient.toJson
 * and parses the text back with Gson to check the fields as sent. onlyFrame checks the envelope,
 * version 1.16 with exactly one svcReqL frame carrying the expected meth and a cfg, and returns
 * that frame's req for the test to inspect. Locations given an ID and coordinates are sent with
 * their extId, as the station board's stbLoc and the trip's arrLocL show.
 */
package de.talnolor.hci.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The JSON the request builders make, as HciClient sends it, for a location match, a station
 * board and a trip search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HciRequestJsonTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application is kept for the builders and clients, and AppConfig is initialized on it
        // before any of them is made.
        AppConfig.initialize(app);
    }

    /** The single request frame of the request as sent, after checking its method. */
    private JsonObject onlyFrame(HCIRequest request, String meth) {
        // A fresh HciClient is made for each call; its JSON text is parsed back rather than
        // compared as a string, so field order does not matter.
        JsonObject json = JsonParser.parseString(new HciClient(app).toJson(request)).getAsJsonObject();
        assertEquals("1.16", json.get("ver").getAsString());
        JsonArray frames = json.getAsJsonArray("svcReqL");
        assertEquals(1, frames.size());
        JsonObject frame = frames.get(0).getAsJsonObject();
        assertEquals(meth, frame.get("meth").getAsString());
        assertTrue(frame.has("cfg"));
        return frame.getAsJsonObject("req");
    }

    @Test
    public void locationMatch() {
        RequestOptions options = new RequestOptions();
        // Only the origin is set; its name is what the location match sends as input.
        options.setOrigin(new Location2("Union"));
        JsonObject req = onlyFrame(HciRequestFactory.locationRequestBuilder(app).buildLocMatchRequest(options, false),
                "LocMatch");

        JsonObject input = req.getAsJsonObject("input");
        assertEquals("S", input.get("field").getAsString());
        assertEquals("Union", input.getAsJsonObject("loc").get("name").getAsString());
        assertEquals("ALL", input.getAsJsonObject("loc").get("type").getAsString());
        assertEquals(25, input.get("maxLoc").getAsInt());
        assertEquals("GS", req.get("dts").getAsString());
    }

    @Test
    public void stationBoard() {
        // The DateTime's time value 1015 is the one later checked as 101500 in the request; the
        // third constructor argument false goes with a board of type ARR.
        DestinationSearchParams params = new DestinationSearchParams(new Location2("Union", 100, -79380600, 43645200),
                new DateTime(16000, 1015), false);
        // The single destination is what the request sends as dirLoc.
        params.setDestinations(new Location2[]{new Location2("Kipling", 300, -79535600, 43637400)});

        // The params' own date and time are passed in as the time to ask for.
        JsonObject req = onlyFrame(HciRequestFactory.createRequestBuilder(app)
                .createStationTableRequest(params, params.getDateTime()), "StationBoard");

        assertEquals("ARR", req.get("type").getAsString());
        assertEquals("101500", req.get("time").getAsString());
        assertEquals("100", req.getAsJsonObject("stbLoc").get("extId").getAsString());
        assertEquals("S", req.getAsJsonObject("stbLoc").get("type").getAsString());
        assertEquals(43645200, req.getAsJsonObject("stbLoc").getAsJsonObject("crd").get("y").getAsInt());
        assertEquals("Kipling", req.getAsJsonObject("dirLoc").get("name").getAsString());
        // Only the first entry of jnyFltrL is checked: a product filter in BIT mode.
        JsonObject products = req.getAsJsonArray("jnyFltrL").get(0).getAsJsonObject();
        assertEquals("PROD", products.get("type").getAsString());
        assertEquals("BIT", products.get("mode").getAsString());
    }

    @Test
    public void tripSearch() {
        JourneyRequest journey = new JourneyRequest(new Location2("Union", 100, -79380600, 43645200),
                new Location2("Kipling", 300, -79535600, 43637400), new DateTime(16000, 1015));

        // The trip builder comes from getInstance, and the journey's own date and time are passed
        // as the search time.
        JsonObject req = onlyFrame(HciRequestFactory.getInstance(app).createTripRequest(journey, journey.getDateTime()),
                "TripSearch");

        assertEquals("Union", req.getAsJsonArray("depLocL").get(0).getAsJsonObject().get("name").getAsString());
        // The arrival location is sent with extId 300, the ID given to Kipling's Location2.
        assertEquals("300", req.getAsJsonArray("arrLocL").get(0).getAsJsonObject().get("extId").getAsString());
        assertEquals("101500", req.get("outTime").getAsString());
        assertTrue(req.get("outFrwd").getAsBoolean());
        assertTrue(req.get("getPasslist").getAsBoolean());
        assertTrue(req.get("getPolyline").getAsBoolean());
        // the connection details show fares (DETAILS_TARIFF_SHOW)
        assertTrue(req.get("getTariff").getAsBoolean());
        // Only the presence of trfReq is checked, not its contents.
        assertTrue(req.has("trfReq"));
    }
}
