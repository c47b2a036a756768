/*
 * Builds a real Connection by running a fixed journey-planner answer through the same parse and
 * mapping steps the app uses. Tests therefore get realistic checksums, reconstruction keys,
 * sections and times without a server. Each call parses the answer again and returns the first
 * connection of the result.
 */
package de.talnolor.notification;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.net.hci.HciClient;

import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * A connection as the journey planner answers it: one ride from Union (10:30, real 10:33) over
 * King to Queen (10:50, real 10:52) on 5 January 2024.
 */
final class PushTestConnections {

    static Connection ride() {
        // Stops are referenced by their position in locL (0 Union, 1 King, 2 Queen) and the line
        // by its position in prodL. Times are hour-minute-second strings, with the R fields as
        // realtime values. The middle stop King has scheduled times only. A dur of 002000 matches
        // the 20 scheduled minutes from 10:30 to 10:50.
        String answer = "{\"ver\":\"1.16\",\"lang\":\"eng\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
                + "\"common\":{\"locL\":["
                + "{\"lid\":\"A=1@L=100@\",\"type\":\"S\",\"name\":\"Union\",\"extId\":\"100\"},"
                + "{\"lid\":\"A=1@L=101@\",\"type\":\"S\",\"name\":\"King\",\"extId\":\"101\"},"
                + "{\"lid\":\"A=1@L=102@\",\"type\":\"S\",\"name\":\"Queen\",\"extId\":\"102\"}],"
                + "\"prodL\":[{\"name\":\"Line 1\",\"cls\":4}]},"
                + "\"outConL\":[{\"cid\":\"C-1\",\"ctxRecon\":\"T$A=1@L=100@$A=1@L=102@$202401051030$\",\"date\":\"20240105\",\"dur\":\"002000\",\"chg\":0,"
                + "\"dep\":{\"locX\":0,\"dTimeS\":\"103000\",\"dTimeR\":\"103300\"},"
                + "\"arr\":{\"locX\":2,\"aTimeS\":\"105000\",\"aTimeR\":\"105200\"},\"secL\":["
                + "{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"103000\",\"dTimeR\":\"103300\"},"
                + "\"arr\":{\"locX\":2,\"aTimeS\":\"105000\",\"aTimeR\":\"105200\"},"
                + "\"jny\":{\"jid\":\"1|1|1\",\"prodX\":0,\"dirTxt\":\"Finch\",\"stopL\":["
                + "{\"locX\":0,\"dProdX\":0,\"dTimeS\":\"103000\",\"dTimeR\":\"103300\"},"
                + "{\"locX\":1,\"dProdX\":0,\"aTimeS\":\"104000\",\"dTimeS\":\"104100\"},"
                + "{\"locX\":2,\"aTimeS\":\"105000\",\"aTimeR\":\"105200\"}]}}]}]}}]}";
        // The request repeats the answer's two endpoints; the mapper takes it together with the
        // parsed answer.
        JourneyRequest request = new JourneyRequest(new Location2("Union"), new Location2("Queen"), new DateTime());
        return new ConnectionResultMapper().buildConnectionResult(
                new HciClient(RuntimeEnvironment.getApplication()).parse(answer.getBytes(StandardCharsets.UTF_8)), request)
                .getConnection(0);
    }

    private PushTestConnections() {
    }
}
