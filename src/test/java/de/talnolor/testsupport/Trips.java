/*
 * Builds connections for tests from a real trip search. The stop names, a day offset from today
 * and a time become a journey request, HciRequestFactory turns that into a server request,
 * HciClient runs it against the server, and ConnectionResultMapper converts the answer into a
 * ConnectionList. Nothing here starts the server, so callers must start it first.
 */
package de.talnolor.testsupport;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.hci.convert.ConnectionResultMapper;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * Connections as the journey-planner replacement finds them (the server must be started): a trip
 * search between two stops by name, days from today, at a time.
 */
public final class Trips {

    public static Connection first(Context context, String from, String to, int days, int hhmm) {
        // Takes the entry at index 0 of list's result for the same search.
        return list(context, from, to, days, hhmm).getConnection(0);
    }

    public static ConnectionList list(Context context, String from, String to, int days, int hhmm) {
        // The day is today's day number plus days. For example, days 1 with hhmm 1000 gives
        // tomorrow's day number with the time value 1000.
        DateTime when = new DateTime(new DateTime().getDaysSince1980() + days, hhmm);
        JourneyRequest request = new JourneyRequest(new Location2(from), new Location2(to), when);
        // The same moment goes into the journey request and is also passed to the factory on its
        // own.
        HCIRequest hci = HciRequestFactory.getInstance(context).createTripRequest(request, when);
        // The mapper gets the original request along with the server's answer, so it can build the
        // list against what was asked.
        return new ConnectionResultMapper().buildConnectionResult(
                new HciClient(context).execute(RequesterFactory.create(context), hci, null), request);
    }

    private Trips() {
    }
}
