/*
 * Fetches a station board from the local server, started once per class, converts it to a Fare and
 * copies its items into a list, then checks EntryGrouper's two steps on that list. groupByProducts
 * keys its groups by position in the product array it is given and leaves out positions that have
 * no departures. buildItems then flattens the groups into list items, with a header before each
 * group's lines.
 */
package de.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.hci.request.StationBoardRequestBuilder;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * The grouped station board: departures by product group, and within a group one entry per line
 * and direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntryGrouperTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void departuresAreGroupedByProductThenByLineAndDirection() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is initialized before any request builder is made against it.
        TalnolorApplication.initialize(app);
        // King: Line 1 (subway) and the 504 streetcar, each both ways
        DateTime when = new DateTime(new DateTime().getDaysSince1980() + 1, 1000);
        DestinationSearchParams query = new DestinationSearchParams(new Location2("King", 101, 0, 0), when, true);
        StationBoardRequestBuilder builder = (StationBoardRequestBuilder) HciRequestFactory.createRequestBuilder(app);
        // One builder both writes the request and converts the reply, so the two formats match.
        // The request goes through HciClient to the local server.
        Fare board = builder.getResultConverter().convertStationTable(new HciClient(app).execute(
                RequesterFactory.create(app), builder.createStationTableRequest(query, when), null), query);
        List<FareItem> departures = new ArrayList<>();
        // Fare is read by index into a plain list, which is the form groupByProducts takes.
        for (int i = 0; i < board.size(); i++) {
            departures.add(board.get(i));
        }

        // subway (1) and streetcar (2); the bus group stays empty
        AbstractMap<Integer, List<EntryAggregation>> groups =
                EntryGrouper.groupByProducts(new int[]{1, 2, 4}, departures);
        // Keys are positions in the product array, not product bits. Positions 0 and 1 have
        // departures, and position 2 has none and gets no entry.
        assertEquals(2, groups.size());
        assertNull(groups.get(2));
        int count = 0;
        for (int key : new int[]{0, 1}) {
            List<EntryAggregation> lines = groups.get(key);
            assertEquals(2, lines.size());
            // Each group holds two lines with different directions, one for each way.
            assertNotEquals(lines.get(0).first().getDirection(), lines.get(1).first().getDirection());
            for (EntryAggregation line : lines) {
                for (FareItem entry : line.entries) {
                    assertEquals(line.first().getLineName(), entry.getLineName());
                    assertEquals(line.first().getDirection(), entry.getDirection());
                }
                // Adding up the entries over every line and matching the board's size shows that
                // the grouping keeps the number of departures.
                count += line.entries.size();
            }
        }
        assertEquals(departures.size(), count);

        // a header per group, then its lines
        List<ListItem> items = EntryGrouper.buildItems(groups, false);
        // 2 headers plus 2 lines in each of the 2 groups = 6. The headers sit at 0 and 3 and carry
        // no aggregation.
        assertEquals(6, items.size());
        assertNull(items.get(0).aggregation);
        assertNull(items.get(3).aggregation);
    }
}
