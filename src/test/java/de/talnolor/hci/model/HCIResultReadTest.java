/*
 * Feeds hand-written JSON answers through HciClient.parse and checks the HCI model objects that
 * come out. Each frame's res is read as the result class of its meth, so tests cast it to the
 * LocMatch, StationBoard, TripSearch or JourneyCourse result. Fields absent from the JSON still
 * read back with set values: a missing err reads as OK and coordinates without a type as WGS_84.
 * Most tests go through readOnlyFrame, which supplies the envelope; the last builds its own to
 * hold two frames.
 */
package de.talnolor.hci.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.AppConfig;
import de.talnolor.net.hci.HciClient;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reads server answers of the three main kinds into the HCI model, as HciClient parses them: each
 * frame's body comes out as the result class of its method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HCIResultReadTest {

    private HciClient client;

    @Before
    public void setUp() {
        // AppConfig is initialized on the test application before the client is built, and both
        // are made anew for each test.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        client = new HciClient(RuntimeEnvironment.getApplication());
    }

    private HCIResult parse(String json) {
        return client.parse(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps one frame in an envelope of version 1.16 and language eng, asserts that the envelope
     * and the frame both report OK and that there is exactly one frame, and returns that frame's
     * res.
     */
    private HCIServiceResult readOnlyFrame(String frame) {
        HCIResult result = parse("{\"ver\":\"1.16\",\"lang\":\"eng\",\"svcResL\":[" + frame + "]}");
        assertEquals(HCIVersion._1_16, result.getVer());
        assertSame(HCICoreError.OK, result.getErr());
        assertEquals(1, result.getSvcResL().size());
        assertSame(HCIServiceError.OK, result.getSvcResL().get(0).getErr());
        return result.getSvcResL().get(0).getRes();
    }

    @Test
    public void locationMatch() {
        HCIServiceResult res = readOnlyFrame("{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":{\"common\":{},"
                + "\"match\":{\"locL\":[{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\","
                + "\"state\":\"M\",\"crd\":{\"x\":-79380600,\"y\":43645200}}]}}}");

        // The res is cast to the result class for LocMatch; any other class would end the test
        // with a ClassCastException.
        HCILocation loc = ((HCIServiceResult_LocMatch) res).getMatch().getLocL().get(0);
        assertEquals("Union", loc.getName());
        assertEquals(HCILocationType.S, loc.getType());
        assertEquals(HCILocationState.M, loc.getState());
        assertEquals(Integer.valueOf(43645200), loc.getCrd().getY());
        // The crd object carries only x and y, yet its type reads as WGS_84.
        assertSame(HCICoordType.WGS_84, loc.getCrd().getType());
    }

    @Test
    public void stationBoard() {
        HCIServiceResult res = readOnlyFrame("{\"meth\":\"StationBoard\",\"res\":{\"type\":\"ARR\","
                + "\"common\":{\"prodL\":[{\"name\":\"Bus 5\"}]},"
                + "\"jnyL\":[{\"jid\":\"1|5|0\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Kipling\","
                + "\"stbStop\":{\"locX\":0,\"aTimeS\":\"101500\"}}]}}");

        HCIServiceResult_StationBoard board = (HCIServiceResult_StationBoard) res;
        assertSame(HCIStationBoardType.ARR, board.getType());
        // prodX 0 is an index into common.prodL, so the journey's product name is prodL.get(0),
        // here Bus 5.
        assertEquals("Bus 5", board.getCommon().getProdL().get(board.getJnyL().get(0).getProdX()).getName());
        assertEquals("101500", board.getJnyL().get(0).getStbStop().getATimeS());
    }

    @Test
    public void tripSearch() {
        HCIServiceResult res = readOnlyFrame("{\"meth\":\"TripSearch\",\"res\":{\"outCtxScrF\":\"F1\","
                + "\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20240105\",\"dep\":{\"locX\":0,\"dTimeS\":\"100000\"},"
                + "\"arr\":{\"locX\":2,\"aTimeS\":\"103000\"},\"secL\":["
                + "{\"type\":\"JNY\",\"jny\":{\"jid\":\"1|5|0\",\"prodX\":0}},"
                + "{\"type\":\"WALK\",\"gis\":{\"dist\":250}}]}]}}");

        HCIServiceResult_TripSearch trips = (HCIServiceResult_TripSearch) res;
        assertEquals("F1", trips.getOutCtxScrF());
        HCIConnection con = trips.getOutConL().get(0);
        assertEquals("100000", con.getDep().getDTimeS());
        assertSame(HCIConSectionType.JNY, con.getSecL().get(0).getType());
        assertEquals("1|5|0", con.getSecL().get(0).getJny().getJid());
        assertSame(HCIConSectionType.WALK, con.getSecL().get(1).getType());
        assertEquals(Integer.valueOf(250), con.getSecL().get(1).getGis().getDist());
    }

    @Test
    public void journeyCourseKeepsItsCoordinateSystem() {
        HCIServiceResult res = readOnlyFrame("{\"meth\":\"JourneyCourse\",\"res\":{\"layerX\":0,\"crdSysX\":2}}");

        HCIServiceResult_JourneyCourse course = (HCIServiceResult_JourneyCourse) res;
        assertEquals(Integer.valueOf(0), course.getLayerX());
        // The crdSysX index 2 comes back unchanged as an Integer.
        assertEquals(Integer.valueOf(2), course.getCrdSysX());
    }

    @Test
    public void failedFrameAndMethodWithoutResultClass() {
        // This answer has no ver or lang, so it is parsed directly rather than through
        // readOnlyFrame and its envelope checks.
        HCIResult result = parse("{\"svcResL\":["
                + "{\"meth\":\"LocMatch\",\"err\":\"LOCATION\",\"errTxt\":\"unknown stop\"},"
                + "{\"meth\":\"StationDetails\",\"res\":{}}]}");

        HCIServiceResultFrame failed = result.getSvcResL().get(0);
        assertSame(HCIServiceError.LOCATION, failed.getErr());
        assertEquals("unknown stop", failed.getErrTxt());
        // A frame with an error and no res leaves res null.
        assertNull(failed.getRes());
        // The exact class is compared, so a StationDetails frame must come out as the base
        // HCIServiceResult; an instanceof test would also pass for any subclass.
        assertTrue(result.getSvcResL().get(1).getRes().getClass() == HCIServiceResult.class);
    }
}
