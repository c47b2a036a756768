/*
 * Checks that RouteHelper.resolveLocation returns the same Location2 instance it is handed as the
 * second argument when that location has coordinates and type index 98.
 */
package de.talnolor.framework;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.data.Location2;

@RunWith(RobolectricTestRunner.class)
public class RouteHelperTest {

    @Test
    public void aCurrentPositionThatHasItsCoordinatesIsKept() {
        Location2 here = new Location2("Here", -79380600, 43645300);
        here.setTypeIndex(98);
        assertSame(here, RouteHelper.resolveLocation(null, here, null, "from", null, 0));
    }
}
