/*
 * Each test creates a widget in Robolectric's widget manager and stores its request in the
 * "widgetdata" record store under the widget id. It then drives the provider's onReceive and
 * checks what follows: the texts the widget service renders, the refresh alarm, and the
 * screen-state service. The journey-planner stub server is started once for the class, and the
 * record stores are wiped before each test. place resolves names through the real loader against
 * that stub. The battery and screen-state tests use bare Location2 names instead, since they never
 * run the loading. Tests that depend on the time of day set a zone through AppScreens and restore
 * the previous one in finally.
 */
package de.talnolor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.RequesterFactory;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.TimeZone;

import stubs.talnolor.TalnolorServer;

/**
 * The home-screen widgets as Android drives them: the launcher's update broadcast reaches the
 * provider, which starts the widget service; the service loads the widget's request from the
 * journey planner and fills the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests of the class; place and the widget service both query it.
        TalnolorServer.start();
    }

    @Before
    public void freshStores() {
        // the record stores' caches outlive a test's files
        RecordStoreMap.deleteAll(RuntimeEnvironment.getApplication());
    }

    /** A station widget as its configuration stores it: the board of the station, now. */
    private static int stationWidget(Application app, String station) throws Exception {
        // createWidget returns the new id, and the id's view is inflated from the given layout.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table);
        // The key is the id in decimal text, so the entry belongs to this widget alone.
        RecordStoreMap.open(app, "widgetdata").putString(String.valueOf(id),
                new DestinationSearchParams(place(app, station), new DateTime(), true).serialize());
        return id;
    }

    @Test
    public void anUpdateFillsTheStationWidgetWithTheDepartures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = stationWidget(app, "Union");

        List<String> shown = update(new TalnolorStationWidgetProvider(), id);
        // The first text of the widget is the station's name.
        assertEquals("Union", shown.get(0));
        // the next departures of the board, towards the line's end
        assertTrue(shown.toString(), shown.contains("→ Bloor-Yonge"));
        // The text right after the direction is taken as its departure, so this relies on the
        // layout order; a missing direction already fails the assertion before it.
        assertTrue(shown.toString(), shown.get(shown.indexOf("→ Bloor-Yonge") + 1).startsWith("Dep. "));
    }

    @Test
    public void aStationWidgetWithoutDeparturesSaysThereAreNone() throws Exception {
        // at 3:00 no train leaves Mimico GO for hours
        TimeZone zone = AppScreens.at(3 * 60);
        // at takes minutes after midnight (3 * 60 = 180, so 3:00) and returns the zone in force
        // before; finally restores it even when an assertion fails, so later tests keep the usual
        // clock.
        try {
            Application app = RuntimeEnvironment.getApplication();
            int id = stationWidget(app, "Mimico GO");

            List<String> shown = update(new TalnolorStationWidgetProvider(), id);
            assertEquals("Mimico GO", shown.get(0));
            // The expected text is read from the resources, so the check follows the string
            // resource rather than a fixed wording.
            assertTrue(shown.toString(), shown.contains(app.getString(R.string.haf_no_result)));
        } finally {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void theFirstUpdateFillsANewConnectionWidgetWithTheTrips() throws Exception {
        // midday likewise returns the previous zone, which finally restores.
        TimeZone zone = AppScreens.midday();
        try {
            Application app = RuntimeEnvironment.getApplication();
            int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TalnolorConnectionWidgetProvider.class, R.layout.haf_widget_connection);
            RecordStoreMap.open(app, "widgetdata").putString(String.valueOf(id),
                    new JourneyRequest(place(app, "College"), place(app, "Castle Frank"), new DateTime()).serialize());

            // at once the next trips, each from its departure to its arrival time
            List<String> shown = update(new TalnolorConnectionWidgetProvider(), id);
            // The connection widget's first text joins origin and destination with a newline.
            assertEquals("College\nCastle Frank", shown.get(0));
            assertTrue(shown.toString(), shown.contains("→"));
            // The text after the arrow must look like a clock time, for example 9:05, matched by
            // one or more digits, a colon and two digits.
            assertTrue(shown.toString(), shown.get(shown.indexOf("→") + 1).matches("\\d+:\\d\\d"));
        } finally {
            AppScreens.zone(zone);
        }
    }

    @Test
    public void onLowBatteryTheWidgetsStopRefreshingUntilItIsOkayAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        TalnolorConnectionWidgetProvider provider = new TalnolorConnectionWidgetProvider();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TalnolorConnectionWidgetProvider.class, R.layout.haf_widget_connection);
        RecordStoreMap.open(app, "widgetdata").putString(String.valueOf(id),
                new JourneyRequest(new Location2("Union"), new Location2("Bloor-Yonge"), new DateTime()).serialize());

        // A battery-okay broadcast arms the refresh alarm and starts the screen-state service, as
        // the next assertions check.
        provider.onReceive(app, new Intent(Intent.ACTION_BATTERY_OKAY));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("widget.extra", refresh.getAction());
        // The refresh is addressed to the TalnolorWidgetProvider base class, not to the connection
        // provider the broadcast reached.
        assertEquals(TalnolorWidgetProvider.class.getName(), refresh.getComponent().getClassName());
        // the last online update is long ago: the refresh is due at once
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis());
        assertEquals(ScreenStateService.class.getName(), lastStarted(app).getComponent().getClassName());

        // Low battery removes the refresh alarm and stops the screen-state service.
        provider.onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(ScreenStateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // the refresh alarm while the battery is low still updates the widgets on the screen
        provider.onReceive(app, refresh);
        assertEquals(WidgetService.class.getName(), lastStarted(app).getComponent().getClassName());
        // The widget-id extra lists exactly the one widget created here.
        assertArrayEquals(new int[]{id}, lastStarted(app).getIntArrayExtra("widget.appwidgetid"));
    }

    @Test
    public void whileWidgetsAreActiveTheScreenStateDecidesWhetherTheRefreshAlarmRuns() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table);
        RecordStoreMap.open(app, "widgetdata").putString(String.valueOf(id),
                new DestinationSearchParams(new Location2("Union"), new DateTime(), true).serialize());
        // what the provider starts: the service that hears the screen go on and off
        ServiceController<ScreenStateService> screen = Robolectric.buildService(ScreenStateService.class).create();

        // The broadcast reaches the service's receiver only once the main looper has run its
        // queued work.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The default passed here is true, so false shows the screen-off state was written to the
        // "prefer" preferences.
        assertFalse(app.getSharedPreferences("prefer", Context.MODE_PRIVATE).getBoolean("screen", true));
        // the refresh already armed fires once more; with the screen off none is armed after it
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
        TalnolorWidgetProvider.scheduleUpdate(app, System.currentTimeMillis());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        // With the screen back on, a refresh alarm with the "widget.extra" action is armed again.
        assertEquals("widget.extra", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());

        // once stopped, the service no longer listens
        screen.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The default here is false, so true means the value written on screen-on is still stored.
        assertTrue(app.getSharedPreferences("prefer", Context.MODE_PRIVATE).getBoolean("screen", false));
    }

    /** The place of the name as the location search finds it. */
    private static Location2 place(Application app, String name) throws Exception {
        // Only the origin is typed, as a bare name; the first location the loader returns is used,
        // and an empty result fails at get(0).
        RequestOptions typed = new RequestOptions();
        typed.setOrigin(new Location2(name));
        return JourneyLoader.loadJourneys(app, RequesterFactory.create(app), null, typed).get(0);
    }

    /**
     * The launcher's update broadcast to the provider; the widget service it starts runs, and the
     * widget's texts are returned.
     */
    private static List<String> update(TalnolorWidgetProvider provider, int id) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries only this widget's id, as the launcher's update would.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        Intent started = null;
        // The loop empties the queue of started services and keeps the last one for WidgetService.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (WidgetService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        // onHandleIntent is called directly on the test thread, so the widget is filled before the
        // method returns.
        Robolectric.buildService(WidgetService.class, started).create().get().onHandleIntent(started);
        return AppScreens.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id));
    }

    private static Intent lastStarted(Application app) {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The most recently started service is the last in the list; with none started this
        // throws.
        return started.get(started.size() - 1);
    }
}
