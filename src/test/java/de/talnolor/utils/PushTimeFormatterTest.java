/*
 * Checks the line PushTimeFormatter writes for a push subscription. ride() parses a fixed trip
 * search answer through HciClient and ConnectionResultMapper into a real Connection. The test
 * wraps that connection in a weekday subscription built by ConnectionBuilder. The expected text is
 * composed with TalnolorTextFormat, so the times follow the same locale formatting as the code
 * under test.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.ConnectionBuilder;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.net.hci.HciClient;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The line a push subscription on a connection shows: its days, the ride's departure and the
 * departure plus the ride's duration (1 h 15 min here).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTimeFormatterTest {

    private static Connection ride() {
        // One connection from Union to Queen: date 20240105, departure 10:30:00, arrival 11:45:00,
        // duration 01:15:00, with a single journey section between the two stops.
        String answer = "{\"ver\":\"1.16\",\"lang\":\"eng\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
                + "\"common\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"},"
                + "{\"lid\":\"A=1@L=102@\",\"type\":\"S\",\"name\":\"Queen\",\"extId\":\"102\"}],"
                + "\"prodL\":[{\"name\":\"Line 1\",\"cls\":4}]},"
                + "\"outConL\":[{\"cid\":\"C-1\",\"date\":\"20240105\",\"dur\":\"011500\",\"chg\":0,"
                + "\"dep\":{\"locX\":0,\"dTimeS\":\"103000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"114500\"},\"secL\":["
                + "{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"103000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"114500\"},"
                + "\"jny\":{\"jid\":\"1|1|1\",\"prodX\":0,\"dirTxt\":\"Finch\",\"stopL\":["
                + "{\"locX\":0,\"dProdX\":0,\"dTimeS\":\"103000\"},{\"locX\":1,\"aTimeS\":\"114500\"}]}}]}]}}]}";
        // The request's locations and current time only go to the mapper; the times asserted below
        // come from the answer.
        JourneyRequest request = new JourneyRequest(new Location2("Union"), new Location2("Queen"), new DateTime());
        // The answer holds only one connection, so index 0 picks it.
        return new ConnectionResultMapper().buildConnectionResult(
                new HciClient(RuntimeEnvironment.getApplication()).parse(answer.getBytes(StandardCharsets.UTF_8)), request)
                .getConnection(0);
    }

    @Test
    public void weekdaySubscriptionShowsTheRideFromDepartureToArrival() {
        ConnectionBuilder builder = new ConnectionBuilder();
        builder.setDirection("ACTIVE");
        builder.setJourney(ride());
        HciSubscription subscription = builder.build();
        // Five true flags followed by two false ones produce "Mon–Fri", so index 0 is Monday.
        subscription.setWeekdays(new boolean[]{true, true, true, true, true, false, false});

        Context context = RuntimeEnvironment.getApplication();
        // DateTime(0, hhmm) gives a time on day 0; the departure is 1030, and 10:30 plus the 1 h
        // 15 min duration gives 1145, the arrival.
        assertEquals("Mon–Fri, " + TalnolorTextFormat.formatTimeShort(context, new DateTime(0, 1030)) + "-"
                + TalnolorTextFormat.formatTimeShort(context, new DateTime(0, 1145)), PushTimeFormatter.format(context, subscription));
    }
}
