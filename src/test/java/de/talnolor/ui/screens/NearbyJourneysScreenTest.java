/*
 * Tests the drawer's nearby-journeys screen against served data with a simulated GPS fix. The
 * first test checks each journey's line, direction, distance and times, that no time of a missing
 * stop is shown, and that distances are sorted nearest first. The second starts with location
 * denied, answers the app's permission requests through answer, and checks that the screen opens
 * once access is granted. answer reads the pending request intent, grants the names in the
 * application if allowed, and delivers the result to the activity.
 */
package de.talnolor.ui.screens;

import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

@RunWith(RobolectricTestRunner.class)
public class NearbyJourneysScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    public void theDrawerShowsTheJourneysAroundThePositionNearestFirst() throws Exception {
        // midday returns the zone in effect, which is restored in the finally block.
        java.util.TimeZone zone = AppScreens.midday();
        AppScreens.gpsOn();
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();

        AppScreens.openEntry(app, "journeys");
        // on Yonge Street between Wellesley and Bloor-Yonge
        AppScreens.gpsFix(43.6680, -79.3855);
        try {
            // Waits until the screen is shown and has rendered some text, because the journeys
            // arrive after the fix.
            waitFor(() -> app.getCurrentScreen() instanceof NearbyJourneysScreen
                    && textLine(app.getCurrentScreen().getView()).length() > 0);
            // the journeys on their way around the position: line, direction, distance, the stop it
            // left and the next one, with their times
            String shown = textLine(app.getCurrentScreen().getView());
            // A journey reads as line, a direction of Union or Bloor-Yonge, a distance in m or km,
            // then a time, a stop name and another time; any rows may precede it.
            assertTrue(app.getCurrentScreen() + " " + shown, shown.matches("(.*\\|)?Line 1 Yonge-University\\|(Union|Bloor-Yonge)\\|[\\d.]+ k?m\\|\\d+:\\d\\d.[ap]m\\|[^|]+\\|\\d+:\\d\\d.[ap]m\\|.*"));
            // no stop shows the time of a missing one (-1: 11:59 pm)
            assertFalse(shown, shown.matches("(?s).*11:59.pm.*"));
            // each journey's distance from the position, nearest first
            List<Double> metres = new ArrayList<>();
            // Captures each distance and its optional "k"; the lookahead leaves the closing "|"
            // unconsumed, so it can open the next match.
            Matcher distance = Pattern.compile("\\|([\\d.]+) (k?)m(?=\\|)").matcher(shown);
            while (distance.find()) {
                // Converts to metres: "|1.2 km|" gives 1.2 * 1000 = 1200, and "|463 m|" gives 463.
                metres.add(Double.parseDouble(distance.group(1)) * (distance.group(2).isEmpty() ? 1 : 1000));
            }
            // Requiring more than two values with the first below the last rules out a trivially
            // sorted list of one or two equal distances.
            assertTrue(shown, metres.size() > 2 && metres.get(0) < metres.get(metres.size() - 1));
            // The list equals its sorted copy only if it is in ascending order.
            assertEquals(shown, metres.stream().sorted().collect(java.util.stream.Collectors.toList()), metres);
        } finally {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void onceTheLocationIsAllowedTheJourneysAroundThePositionAreShown() throws Exception {
        AppScreens.gpsOn();
        // Location access is denied before launch, so the app asks at start, and that first
        // request is refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        answer(app, PackageManager.PERMISSION_DENIED);

        AppScreens.openEntry(app, "journeys");
        // Opening the journeys asks again; this time the answer grants access, and the fix that
        // follows lets the screen appear.
        answer(app, PackageManager.PERMISSION_GRANTED);
        AppScreens.gpsFix(43.6680, -79.3855);
        assertTrue(waitFor(() -> app.getCurrentScreen() instanceof NearbyJourneysScreen));
    }

    /** The user answers the app's pending permission request. */
    private static void answer(TalnolorApp app, int answer) {
        // Robolectric records the permission request as an activity started for result; its intent
        // holds the requested names.
        Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] answers = new int[names.length];
        // Every requested permission receives the same answer.
        Arrays.fill(answers, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the application shadow makes later permission checks pass; on denial
            // nothing changes, since access was denied before launch.
            shadowOf(app.getApplication()).grantPermissions(names);
        }
        // Delivers the answer to the activity as the result of that request, in the extras the
        // request used.
        shadowOf(app).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
        AppScreens.idle(300);
    }
}
