/*
 * Builds a JsonSubscription from a status, a JSON text and two station names. The first test
 * checks that values parsed from the JSON are still returned after later setters change the
 * subscription. The second checks that the service-day validity range is read from a freshly
 * parsed subscription.
 */
package de.talnolor.data.json;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonSubscriptionTest {

    @Test
    public void idSetAfterParsingSurvivesLaterSetters() {
        JsonSubscription sub = new JsonSubscription("ACTIVE", "{\"subscription\":{\"id\":\"old\",\"begin\":10,"
                + "\"connection\":{\"serviceDays\":{\"selectedWeekdays\":\"1111100\",\"minDeviationInterval\":5}}}}",
                null, "Union", "Queen");
        // Before any setter runs, getDuration returns the subscription's begin value of 10.
        assertEquals(10, sub.getDuration());

        sub.setName("41");
        sub.setDuration(20);
        sub.setWeekdays(new boolean[] {true, false, false, false, false, false, true});

        assertEquals("41", sub.getName());
        assertEquals(20, sub.getDuration());
        // 5 appears in the JSON only as minDeviationInterval, and getSequence still returns it
        // after the name, duration and weekdays were changed.
        assertEquals(5, sub.getSequence());
    }

    @Test
    public void validityRangeReadFromFreshSubscription() {
        JsonSubscription sub = new JsonSubscription("ACTIVE", "{\"subscription\":{\"connection\":{\"serviceDays\":"
                + "{\"selected\":\"0110\",\"begin\":\"2024-03-04\",\"end\":\"2024-03-07\"}}}}", null, "Union", "Queen");
        // Both bounds are read from serviceDays' begin and end and formatted back into the same
        // text.
        assertEquals("2024-03-04", sub.getValidityStart().formatDate());
        assertEquals("2024-03-07", sub.getValidityEnd().formatDate());
    }
}
