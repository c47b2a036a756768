/*
 * Tests home-screen shortcuts made from a departure board through the shortcut editor. Both tests
 * build the board with AppScreens, open the editor from the menu, set its current-time and
 * search-at-once boxes and press add. They then read the INSTALL_SHORTCUT broadcasts that
 * Robolectric records and replay each shortcut's intent. The first test launches a new app
 * instance with it. The second delivers the intents to the running app through onNewIntent, to see
 * which screen and which time each shortcut brings up.
 */
package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import de.talnolor.android.R;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowMainThreadFilter;
import de.talnolor.testsupport.ShadowRealTabHost;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;

import java.time.LocalTime;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * The listed shadows replace Robolectric's defaults for the tab host, its tab specs and the
 * main-thread filter in every test of the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMainThreadFilter.class, ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ShortcutEditorFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void departureBoardShortcutOnTheHomeScreenOpensTheBoardAgain() throws Exception {
        TalnolorApp app = AppScreens.start();
        // The editor is offered from the board's menu, so the board must be showing before the
        // menu is clicked.
        assertTrue(AppScreens.departureBoard(app, "Union", "Bloor-Yonge"));

        // the board's menu offers the shortcut; its editor proposes the station's name
        AppScreens.clickMenu(app, "Add to home screen");
        assertTrue(app.getCurrentScreen() instanceof ShortcutEditorFragment);
        TextView name = (TextView) app.findViewById(R.id.input_shortcut_name);
        // The proposed name is the station's name followed by " - Departure".
        assertEquals("Union - Departure", name.getText().toString());
        // no shortcut without a name
        name.setText("");
        assertFalse(app.findViewById(R.id.btn_shortcut_add).isEnabled());
        name.setText("Union board");
        assertTrue(app.findViewById(R.id.btn_shortcut_add).isEnabled());
        ((CheckBox) app.findViewById(R.id.check_current_time)).setChecked(true);
        ((CheckBox) app.findViewById(R.id.check_auto_request)).setChecked(true);
        app.findViewById(R.id.btn_shortcut_add).performClick();

        // the launcher is asked to install it; its intent opens the app on Union's board
        Intent shortcut = null;
        // Every broadcast sent so far is scanned; if several install broadcasts were sent, the
        // last one's intent is kept.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                assertEquals("Union board", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        assertNotNull(shortcut);
        // With current time checked, the intent carries this flag as true; the default false makes
        // an absent extra fail the test.
        assertTrue(shortcut.getBooleanExtra("de.talnolor.android.time", false));
        TalnolorApp launched = AppScreens.launch(TalnolorApp.class, shortcut).get();
        // The test waits for Bloor-Yonge instead of pausing for a fixed time; on failure the
        // message lists the screen and its texts.
        boolean shown = AppScreens.waitForText(launched.findViewById(R.id.haf_content_frame), "Bloor-Yonge");
        assertTrue(launched.getCurrentScreen() + " " + AppScreens.texts(launched.findViewById(R.id.haf_content_frame)), shown);
        assertEquals("departure", launched.getCurrentStackName());
        assertTrue(launched.getCurrentScreen() instanceof StationTableTabScreen);
        List<String> board = AppScreens.texts(launched.findViewById(R.id.haf_content_frame));
        assertEquals("Union", board.get(0));
    }

    @Test
    public void stationShortcutsOpenAtNowOrTheirOwnTimeNotTheFormsAndSearchOnlyIfMadeSo() throws Exception {
        // The zone returned here is put back in the finally block, so a failing test does not
        // leave later tests in a changed zone.
        TimeZone zone = AppScreens.midday();
        try {
            TalnolorApp app = AppScreens.start();
            // Union's board of today 9:40 pm, and three shortcuts to it: with "current time" and
            // "search at once", with "search at once" only, with neither
            AppScreens.openEntry(app, "departure");
            AppScreens.formTime(app, false, 21, 40);
            assertTrue(AppScreens.departureBoard(app, "Union", "Bloor-Yonge"));
            // Each pair holds the current-time and search-at-once boxes, in that order; the three
            // rounds make shortcuts 0, 1 and 2.
            for (boolean[] boxes : new boolean[][] {{true, true}, {false, true}, {false, false}}) {
                AppScreens.clickMenu(app, "Add to home screen");
                ((CheckBox) app.findViewById(R.id.check_current_time)).setChecked(boxes[0]);
                ((CheckBox) app.findViewById(R.id.check_auto_request)).setChecked(boxes[1]);
                app.findViewById(R.id.btn_shortcut_add).performClick();
                // Idling lets each add finish before the next round opens the menu again.
                AppScreens.idle(300);
            }
            // All recorded broadcasts are mapped in the order they were sent, so the list's
            // indexes match the rounds above; a broadcast without the extra would map to null.
            List<Intent> shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .map(broadcast -> (Intent) broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).collect(Collectors.toList());

            // back on the form, tomorrow 7:15 am set; each shortcut's tap reaches the running app
            app.onBackPressed();
            AppScreens.idle(500);
            // The form now differs from 9:40 pm, so a board at 9:40 pm can only come from the time
            // stored in the shortcut.
            AppScreens.formTime(app, true, 7, 15);
            // The current minute is read once, before the loop, and serves as the lower bound for
            // shortcut 0.
            int now = LocalTime.now().get(ChronoField.MINUTE_OF_DAY);
            for (int i = 0; i < 3; i++) {
                BaseDialogFragment before = app.getCurrentScreen();
                // The intent is delivered through onNewIntent, so it reaches the app that is
                // already running instead of starting a new one.
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app, shortcuts.get(i));
                // The check compares against the screen seen before, so an unchanged screen that
                // already shows Union does not pass.
                assertTrue(AppScreens.waitFor(() -> app.getCurrentScreen() != before && AppScreens.texts(app.findViewById(R.id.haf_content_frame)).contains("Union")));
                AppScreens.idle(1500);
                // the board of now, the board of 9:40 pm, the form of 9:40 pm with no search
                String shown = AppScreens.textLine(app.findViewById(R.id.haf_content_frame));
                // Only shortcuts 0 and 1 search at once, so only they end on the board; shortcut 2
                // stays on the form.
                assertEquals(shown, i < 2, app.getCurrentScreen() instanceof StationTableTabScreen);
                int minutes = AppScreens.minutesOfDay(shown);
                // Worked case: for shortcuts 1 and 2, from is 21*60+40 = 1300, so the shown time
                // must fall in 1300..1319; shortcut 0 uses now instead.
                int from = i == 0 ? now : 21 * 60 + 40;
                assertTrue(shown, minutes >= from && minutes < from + 20);
            }
        } finally {
            AppScreens.zone(zone);
        }
    }
}
