/*
 * Parses a hand-written HCI JourneyDetails answer through HciClient, turns it into a Section with
 * JourneyDetailsParser and into a JourneyAdapter that carries that Section, then hands the adapter
 * to a SearchRequestHandler. The handler reads and replaces the test's JourneyRequest through an
 * anonymous TripListener. The test checks that after applyQuery the request's arrival base time is
 * the terminus arrival on the journey's date.
 */
package de.talnolor.search.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Section;
import de.talnolor.data.connection.JourneyAdapter;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripListener;
import de.talnolor.hci.convert.JourneyDetailsParser;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.net.hci.HciClient;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A detailed journey applied to the journey request the handler fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRequestHandlerTest {

    /**
     * Built fresh before each test, then replaced by whatever request the handler sets through the
     * listener, so the assertion reads the handler's latest request.
     */
    private JourneyRequest request;

    @Before
    public void setUp() {
        // The configuration is initialized with Robolectric's application before any request or
        // client is built.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        request = new JourneyRequest(new Location2("Union"), new Location2("Kipling"), new DateTime());
    }

    @Test
    public void journeyEndTimeIsTheTerminusArrival() {
        // Three stops with HHmmss times: Union departs 10:00:00, King arrives 10:18:00 and departs
        // 10:20:00, and Kipling only arrives at 10:40:00, with no dTimeS. The locX and prodX
        // values index into the common locL and prodL lists.
        HCIResult result = new HciClient(RuntimeEnvironment.getApplication()).parse(("{\"ver\":\"1.16\",\"lang\":\"eng\",\"svcResL\":["
                + "{\"meth\":\"JourneyDetails\",\"err\":\"OK\",\"res\":{\"common\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"},"
                + "{\"lid\":\"A=1@L=101@\",\"type\":\"S\",\"name\":\"King\",\"extId\":\"101\"},"
                + "{\"lid\":\"A=1@L=102@\",\"type\":\"S\",\"name\":\"Kipling\",\"extId\":\"102\"}],"
                + "\"prodL\":[{\"name\":\"Bus 5\",\"cls\":8}]},"
                + "\"journey\":{\"jid\":\"1|5|0\",\"date\":\"20240105\",\"prodX\":0,\"dirTxt\":\"Kipling\",\"stopL\":["
                + "{\"locX\":0,\"idx\":0,\"dProdX\":0,\"dTimeS\":\"100000\"},"
                + "{\"locX\":1,\"idx\":1,\"aTimeS\":\"101800\",\"dProdX\":0,\"dTimeS\":\"102000\"},"
                + "{\"locX\":2,\"idx\":2,\"aTimeS\":\"104000\"}]}}}]}").getBytes(StandardCharsets.UTF_8));
        // The first service result carries the journey and the common lists that the adapter is
        // built from.
        HCIServiceResult_JourneyDetails details = (HCIServiceResult_JourneyDetails) result.getSvcResL().get(0).getRes();
        Section route = new JourneyDetailsParser().getJourneyDetails(result);
        JourneyAdapter journey = new JourneyAdapter(details.getJourney(), details.getCommon());
        journey.setDetails(route);
        // The first two arguments are null, so the only collaborator given is the listener.
        SearchRequestHandler handler = new SearchRequestHandler(null, null, new TripListener() {
            @Override
            public JourneyRequest getRequest() {
                return request;
            }

            @Override
            public void setRequest(JourneyRequest newRequest) {
                // The handler may supply a new request object rather than change the old one, so
                // the field is reassigned here.
                request = newRequest;
            }
        });

        // applyQuery must report that it applied the journey before the request's times are
        // checked.
        assertTrue(handler.applyQuery(journey));

        // the terminus has no departure; the journey ends with its arrival at 10:40 that day
        assertEquals(DateTime.fromDayAndHhmm(route.getDate().getDaysSince1980(), 1040).getMillis(),
                request.getBaseTimeArrival().getMillis());
    }
}
