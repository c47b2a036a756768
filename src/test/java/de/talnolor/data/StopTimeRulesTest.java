package de.talnolor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;

import de.talnolor.data.json2.StopJson;
import de.talnolor.data.model.ImmutableTimeRange;

import org.junit.Test;

/**
 * The time rules the planner sorts and shows connections by: which time of a stop counts, and
 * when two time ranges are the same.
 */
public class StopTimeRulesTest {

    private static Stop2 stop(int arrTime, int arrRT, int depTime, int depRT) {
        JsonObject json = new JsonObject();
        json.addProperty("arrTime", arrTime);
        json.addProperty("arrRT", arrRT);
        json.addProperty("depTime", depTime);
        json.addProperty("depRT", depRT);
        return new StopJson(json);
    }

    @Test
    public void resolvedTimePrefersRealtimeThenPlannedThenTheOtherSide() {
        assertEquals(1012, ConnectionChecksum.resolveTime(stop(1000, 1002, 1010, 1012), true));
        assertEquals(1010, ConnectionChecksum.resolveTime(stop(1000, 1002, 1010, -1), true));
        // a first stop has no departure side left: the arrival side counts, realtime first
        assertEquals(1002, ConnectionChecksum.resolveTime(stop(1000, 1002, -1, -1), true));
        assertEquals(1000, ConnectionChecksum.resolveTime(stop(1000, -1, -1, -1), true));
        assertEquals(1010, ConnectionChecksum.resolveTime(stop(-1, -1, 1010, -1), false));
    }

    @Test
    public void timeRangesAreEqualByBoundsAndPeriod() {
        assertEquals(new ImmutableTimeRange(0, 2, null), new ImmutableTimeRange(0, 2, null));
        assertNotEquals(new ImmutableTimeRange(0, 2, null), new ImmutableTimeRange(0, 3, null));
        assertNotEquals(new ImmutableTimeRange(1, 2, null), new ImmutableTimeRange(0, 2, null));
    }
}
