/*
 * Robolectric tests of the launcher activity TalnolorStarter. On a plain MAIN intent it starts
 * TalnolorApp, which opens on the home stack with its dashboard, and the drawer then moves to the
 * trip planner's stack. On a restart request it finishes, kills the process id given in the extra
 * and schedules itself again through an alarm. The drawer steps need settle, because the drawer
 * slides only while it is drawn. The helpers navigationButton and positionOf find views by type
 * and by text, not by id.
 */
package de.talnolor.android;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import de.talnolor.home.screen.HomeFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalnolorStarterTest {

    @Test
    public void starterOpensTheAppWithItsDashboardAndTheDrawerSwitchesStacks() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the starter is created, so its start runs
        // with them already held.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TalnolorStarter.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The intent the starter started is taken from the application's queue and reused
        // unchanged to launch the app, so whatever the starter put into it reaches TalnolorApp.
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(TalnolorApp.class.getName(), next.getComponent().getClassName());

        TalnolorApp app = AppScreens.launch(TalnolorApp.class, next).get();

        // the main stack's root, the home dashboard, with the modules of HOME_MODULE
        assertEquals("home", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof HomeFragment);
        // texts gathers the texts under the list; passing texts.toString() as the message prints
        // everything shown when an entry is missing.
        List<String> texts = AppScreens.texts(app.findViewById(de.talnolor.android.R.id.home_list));
        assertTrue(texts.toString(), texts.contains("Plan a trip"));
        assertTrue(texts.toString(), texts.contains("Departures nearby"));
        assertTrue(texts.toString(), texts.contains("Favourite trips"));

        // the drawer opens from the toolbar and switches to the trip planner's stack
        Toolbar toolbar = (Toolbar) app.findViewById(de.talnolor.android.R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) app.findViewById(de.talnolor.android.R.id.drawer_layout);
        // The first ImageButton child of the toolbar is taken as the navigation button that opens
        // the drawer.
        navigationButton(toolbar).performClick();
        // Without settling, isDrawerOpen would be checked before the opening slide has run.
        settle(app.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView list = (ListView) app.findViewById(de.talnolor.android.R.id.drawer_list);
        // The child index is used as the adapter position, which matches only while the first
        // visible item is item 0.
        int position = positionOf(list, "Trip planner");
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle(app.getWindow().getDecorView());

        // Choosing an entry also closes the drawer, so settle runs again before the check.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);
        // isAdded shows the screen is attached to the activity, not only created.
        assertTrue(app.getCurrentScreen().isAdded());
        assertEquals("Trip planner", app.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aRestartRequestSchedulesTheStarterAndEndsTheGivenProcess() {
        Application application = RuntimeEnvironment.getApplication();
        // The extra carries the number of the process to end; the action is kept for the
        // rescheduled start.
        Intent restart = new Intent("de.talnolor.android.PUSH_NOTIFICATION_RSS").putExtra("RestartProcess", 4711);
        TalnolorStarter starter = Robolectric.buildActivity(TalnolorStarter.class, restart).setup().get();

        assertTrue(starter.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4711));
        // Nothing is started at once; the next start comes only from the alarm.
        assertNull(shadowOf(application).getNextStartedActivity());
        // a moment later the starter runs again with the same request, in a new task
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent again = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TalnolorStarter.class.getName(), again.getComponent().getClassName());
        assertEquals("de.talnolor.android.PUSH_NOTIFICATION_RSS", again.getAction());
        // Without the extra, the rescheduled run is a plain start of this action, which the
        // starter passes on, instead of another kill and reschedule.
        assertFalse(again.hasExtra("RestartProcess"));
        // The pending intent is an activity one, so the alarm starts the starter directly.
        assertTrue(shadowOf(alarm.operation).isActivity());
    }

    /** The drawer slides while it is drawn. */
    private static void settle(View view) {
        // The bitmap is sized to the view, so the view must already be laid out: createBitmap
        // rejects a width or height of 0.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 20 rounds of 50 ms advance the main looper by 1000 ms in all, with a draw after each
        // round so the slide takes its next step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.draw(canvas);
        }
        // A further 500 ms lets work posted at the end of the slide run.
        AppScreens.idle(500);
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Failing with an AssertionError makes a toolbar without an image button a test failure
        // with a message, not a NullPointerException.
        throw new AssertionError("no navigation button");
    }

    private static int positionOf(ListView list, String label) {
        // Only the children currently laid out are searched, and the first one whose texts contain
        // the label wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreens.texts(list.getChildAt(i)).contains(label)) {
                return i;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }
}
