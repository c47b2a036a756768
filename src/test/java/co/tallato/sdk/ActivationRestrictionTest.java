/*
 * Checks activation restrictions on a single pass held in Passes. passedActivationRestrictions
 * says whether activation is allowed at a given UTC time. The restriction blocks a morning window.
 * With first_activation_only set, it stops applying once the pass has been activated.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationRestrictionTest {

    /**
     * A UTC calendar on a fixed day, so only hour and minute vary; milliseconds keep whatever the
     * calendar held when it was created.
     */
    private static Calendar at(int hour, int minute) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.set(2024, Calendar.MARCH, 4, hour, minute, 0);
        return c;
    }

    private static Passes passesWithRestriction(boolean firstActivationOnly) throws Exception {
        // Blocks activation in the morning peak, 8:00 to 9:00 UTC.
        JSONObject restriction = new JSONObject().put("uuid", "peak").put("start_cutoff_hour", 7)
                .put("stop_cutoff_hour", 9).put("cutoff_timezone", "UTC").put("first_activation_only", firstActivationOnly);
        // The pass carries the restriction JSON and is the only pass in the list.
        Pass pass = new Pass(SdkFixtures.pass("p1", SdkFixtures.inDays(3650), 0, 10, restriction));
        return new Passes(new ArrayList<>(Collections.singletonList(pass)), null);
    }

    @Test
    public void aPassCannotBeActivatedInsideItsRestrictionWindow() throws Exception {
        Passes passes = passesWithRestriction(false);
        assertTrue(passes.passedActivationRestrictions(at(6, 30)));
        // 6:30 and 9:30 are allowed, while 8:30, inside the blocked window, is refused.
        assertFalse(passes.passedActivationRestrictions(at(8, 30)));
        assertTrue(passes.passedActivationRestrictions(at(9, 30)));
    }

    @Test
    public void aFirstActivationOnlyRestrictionNoLongerAppliesOnceThePassWasUsed() throws Exception {
        Passes passes = passesWithRestriction(true);
        assertFalse(passes.passedActivationRestrictions(at(8, 30)));

        Pass pass = passes.getPasses().get(0);
        // Activating at 6:00, outside the window, with the pass's first event makes this a later
        // activation, so 8:30 is then allowed.
        pass.activate(at(6, 0), pass.getPassEvents().get(0).getEvent());
        assertTrue(passes.passedActivationRestrictions(at(8, 30)));
    }
}
