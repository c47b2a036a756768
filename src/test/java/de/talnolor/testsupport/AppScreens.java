package de.talnolor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.android.TalnolorStarter;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Localization;
import de.talnolor.location.AndroidLocationService;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.service.ConnectionAlertNotificationService;
import de.talnolor.trainsearch.overview.TrainSearchOverviewScreen;
import de.talnolor.ui.notification.view.SubscriptionEntryView;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.screens.JourneyDetailsScreen;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.talnolor.TalnolorServer;

/**
 * The journey planner as its user drives it under Robolectric: its host activities started (the
 * start runs on a thread of its own and ends by showing a screen), the drawer's entries and menus,
 * the texts a screen shows, and the main looper idled while the app's worker threads answer.
 */
public final class AppScreens {

    private static Thread keeper;

    /**
     * Starts the journey-planner replacement and keeps one listening: a test run of another
     * project copy may hold the port and end in the middle of this one's test.
     */
    public static synchronized void serve() throws IOException {
        TalnolorServer.start();
        if (keeper != null) {
            return;
        }
        keeper = new Thread(() -> {
            while (true) {
                try (Socket probe = new Socket(TalnolorServer.HOST, TalnolorServer.PORT)) {
                    Thread.sleep(100);
                } catch (IOException refused) {
                    try {
                        TalnolorServer.start();
                    } catch (IOException e) {
                        // taken again by another run: probe again
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "talnolor-server-keeper");
        keeper.setDaemon(true);
        keeper.start();
    }

    /**
     * A new install for each test: Robolectric empties the app's files between tests, while the
     * stores' tables stay in memory; they are dropped as the app drops them on a data change.
     */
    public static void freshInstall() {
        RecordStoreMap.deleteAll(RuntimeEnvironment.getApplication());
        FavoriteManager.refreshAll();
    }

    /**
     * What an earlier start of this version left: its version, the tutorial shown and the push
     * registration; location granted. A first start of a version registers for push messages and
     * then waits 5 s.
     */
    public static void asLaterStart(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecordStoreMap.open(application, "firststart").putString("version", AppUtils.getVersionString());
        RecordStoreMap.open(application, "firststart").putString("tutorialShown", "1");
        application.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("dm_registration", "c2dm-earlier").commit();
    }

    /**
     * Makes it about midday on this machine's clock (the default time zone of the JVM, which the app's
     * "now" is read in), so the timetable's trips run whenever the test runs. Returns the zone
     * before, to be set back after the test.
     */
    public static TimeZone midday() {
        return at(12 * 60 + java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getMinute());
    }

    /** {@link #midday()} at another time of the day, in minutes after midnight. */
    public static TimeZone at(int minutes) {
        TimeZone before = TimeZone.getDefault();
        java.time.ZonedDateTime utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        int offset = minutes - utc.getHour() * 60 - utc.getMinute();
        if (offset < -11 * 60) {
            offset += 24 * 60;
        } else if (offset > 14 * 60) {
            offset -= 24 * 60;
        }
        zone(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        return before;
    }

    /** Sets the default time zone; the app's clock reads the zone's offset afresh. */
    public static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        ReflectionHelpers.setStaticField(DateTime.class, "cachedOffsetHour", -1L);
    }

    /**
     * The host's GPS on and location granted, for a location service of this test's application
     * (the app keeps one per process).
     */
    public static void gpsOn() {
        Application application = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AndroidLocationService.class, "instance", null);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The host's GPS reports a fix at the position to the requests waiting for one. */
    public static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The journey planner as its user reaches it: TalnolorStarter opens TalnolorApp (location granted). */
    public static TalnolorApp start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TalnolorStarter.class, new Intent(Intent.ACTION_MAIN)).setup();
        return launch(TalnolorApp.class, shadowOf(application).getNextStartedActivity()).get();
    }

    /** {@link #start()} as a later start of the installed app ({@link #asLaterStart}). */
    public static TalnolorApp laterStart() {
        asLaterStart(RuntimeEnvironment.getApplication());
        return start();
    }

    /**
     * Starts a host activity with the intent the way Android does (null: the plain one), and waits
     * until its start-up thread has shown a screen; the controller pauses and resumes it as the user
     * leaves and comes back.
     */
    public static <T extends TalnolorApp> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        waitFor(() -> controller.get().getCurrentScreen() != null);
        idle(500);
        return controller;
    }

    /** Opens the stack of a drawer key as the app opens a feature, and returns its first screen. */
    public static BaseDialogFragment open(TalnolorApp app, String stack) {
        app.openFeature(stack);
        waitFor(() -> stack.equals(app.getCurrentStackName()));
        return app.getCurrentScreen();
    }

    /** Taps the drawer entry of a stack key, and waits until the screen it shows is resumed. */
    public static void openEntry(TalnolorApp app, String key) {
        ListView list = app.findViewById(R.id.drawer_list);
        int position = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(key)
                + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(500);
        waitFor(() -> app.getCurrentScreen() == null || app.getCurrentScreen().isResumed());
    }

    /** Opens the departure board from the drawer and its Nearby tab, and puts the phone there. */
    public static TabHost nearbyTab(TalnolorApp app, double latitude, double longitude) {
        openEntry(app, "departure");
        TabHost tabs = app.findViewById(R.id.tabhost_history);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        gpsFix(latitude, longitude);
        return tabs;
    }

    /** Sets the time on the departure form in its date and time dialog, today or tomorrow. */
    public static void formTime(TalnolorApp app, boolean tomorrow, int hour, int minute) {
        app.findViewById(R.id.button_datetime).performClick();
        idle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (tomorrow) {
            picker.findViewById(R.id.button_later).performClick();
        }
        TimePicker time = picker.findViewById(R.id.picker_time);
        time.setHour(hour);
        time.setMinute(minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    /** Selects the item of the given title in the current screen's options menu. */
    public static void clickMenu(TalnolorApp app, String title) {
        app.invalidateOptionsMenu();
        idle(300);
        Menu menu = shadowOf(app).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                app.onOptionsItemSelected(menu.getItem(i));
                idle(500);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Opens the departure board from the drawer's entry, picks the station in the location search and
     * searches; returns whether the request screen took the station and the board then shows the
     * given text.
     */
    public static boolean departureBoard(TalnolorApp app, String station, String shown) {
        app.reEnterNavigationItem("departure", true);
        idle(300);
        if (!(app.getCurrentScreen() instanceof StationTableRequestScreen)) {
            return false;
        }
        app.findViewById(R.id.input_station).performClick();
        idle(300);
        ((TextView) app.findViewById(R.id.input_location_name)).setText(station);
        ListView results = (ListView) app.findViewById(R.id.list_location_results);
        if (!waitForText(results, station)) {
            return false;
        }
        clickRow(results, station);
        idle(300);
        if (!station.equals(((TextView) app.findViewById(R.id.input_station)).getText().toString())) {
            return false;
        }
        app.findViewById(R.id.button_search_default).performClick();
        return waitForText(app.findViewById(R.id.haf_content_frame), shown);
    }

    /** Taps "My train" in the current screen's menu, and returns the screen the my-train stack shows. */
    public static BaseDialogFragment myTrain(TalnolorApp app) {
        clickMenu(app, Localization.getString("MY_TRAIN"));
        waitFor(() -> "my_train".equals(app.getCurrentStackName()));
        return app.getCurrentScreen();
    }

    /** The train search of a line name, opened from the menu's "My train" by the button of its first screen. */
    public static BaseDialogFragment trainSearch(TalnolorApp app, String name) {
        return trainSearch(app, name, "daily");
    }

    /** {@link #trainSearch(TalnolorApp, String)}, waiting until its overview shows the text. */
    public static BaseDialogFragment trainSearch(TalnolorApp app, String name, String shown) {
        myTrain(app).getView().findViewById(R.id.mytrain_call_trainsearch).performClick();
        waitFor(() -> "trainsearch".equals(app.getCurrentStackName()));
        BaseDialogFragment request = app.getCurrentScreen();
        ((TextView) request.getView().findViewById(R.id.trainsearch_input_start)).setText(name);
        request.getView().findViewById(R.id.button_search_default).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof TrainSearchOverviewScreen
                && textLine(app.getCurrentScreen().getView()).contains(shown));
        return app.getCurrentScreen();
    }

    /** The journey details of the first train the train search finds, opened by a click on it; waits until they show the text. */
    public static void trainDetails(TalnolorApp app, String name, String shown) {
        ListView list = trainSearch(app, name).getView().findViewById(R.id.list_train_search_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> app.getCurrentScreen() instanceof JourneyDetailsScreen
                && textLine(app.getCurrentScreen().getView()).contains(shown));
    }

    /**
     * Alerts scheduled with this test's application: the alert manager and the stop alert
     * scheduler keep the first context and alarm manager of the process.
     */
    public static void freshAlerts() throws ReflectiveOperationException {
        ReflectionHelpers.setStaticField(ConnectionAlertManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName("de.talnolor.notification.alert2.StopAlertScheduler"), "alarmManager", null);
    }

    /** The details of the first connection found, opened on the connection stack as the overview's click opens them. */
    public static ConnectionDetailsFragment details(TalnolorApp app, String from, String to, int days, int hhmm) {
        return details(app, from, to, days, hhmm, 0);
    }

    /** {@link #details(TalnolorApp, String, String, int, int)} of the connection found at the index. */
    public static ConnectionDetailsFragment details(TalnolorApp app, String from, String to, int days, int hhmm, int index) {
        ConnectionList list = Trips.list(app, from, to, days, hhmm);
        app.openStackLater("connection");
        idle(50);
        BaseDialogFragment planner = app.getCurrentScreen();
        ConnectionDetailsFragment details = new ConnectionDetailsFragment(app, planner, list.getConnection(index), list, null);
        app.showScreen(details, planner, 7);
        idle(50);
        return details;
    }

    /**
     * Types into the open location search and taps the first suggestion that comes back.
     *
     * @return the text of the tapped suggestion
     */
    public static String typeAndPick(TalnolorApp app, String typed) {
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) app.findViewById(R.id.input_location_name)).setText(typed);
        ListView list = app.getCurrentScreen().getView().findViewById(R.id.list_location_results);
        LocationSearchAdapter adapter = (LocationSearchAdapter) list.getAdapter();
        // the server's answer, not the suggestions shown before it
        waitFor(() -> adapter.getState() == 1 && adapter.getLocationAt(0) != null
                && adapter.getLocationAt(0).getName().toLowerCase().contains(typed.toLowerCase()));
        String name = adapter.getLocationAt(0).getName();
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    /** The clickable view that shows the text, or null. */
    private static View clickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable() && texts(view).toString().contains(text)) {
            View inner = null;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount() && inner == null; i++) {
                    inner = clickable(((ViewGroup) view).getChildAt(i), text);
                }
            }
            return inner != null ? inner : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view of the current screen that shows the text, once it shows. */
    public static void click(TalnolorApp app, String text) {
        View root = app.findViewById(R.id.haf_content_frame);
        for (int i = 0; i < 50 && clickable(root, text) == null; i++) {
            idle(50);
        }
        View target = clickable(root, text);
        if (target == null) {
            throw new AssertionError("nothing to click shows " + text + " in " + texts(root));
        }
        target.performClick();
        idle(50);
    }

    /** Clicks the row of a list (a ListView or a list laid out in a group) that shows the given text. */
    public static void clickRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                if (list instanceof ListView) {
                    int position = ((ListView) list).getFirstVisiblePosition() + i;
                    ((ListView) list).performItemClick(list.getChildAt(i), position, ((ListView) list).getItemIdAtPosition(position));
                } else {
                    list.getChildAt(i).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * Opens the push center from the drawer, taps its entry that shows the text (which expands it)
     * and returns the row of the entry's details that shows the label, once it shows.
     */
    public static View pushCenterRow(TalnolorApp app, String entry, String label) {
        openEntry(app, "push");
        View root = app.findViewById(R.id.haf_content_frame);
        if (!waitForText(root, entry)) {
            throw new AssertionError("no entry " + entry + " in " + texts(root));
        }
        find(root, SubscriptionEntryView.class).stream().filter(view -> texts(view).contains(entry))
                .findFirst().get().performClick();
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(root, ViewGroup.class).stream()
                .filter(view -> view.isClickable() && view.isShown() && texts(view).equals(Arrays.asList(label)))
                .findFirst().orElse(null)) != null);
        if (row[0] == null) {
            throw new AssertionError("no row " + label + " in " + texts(root));
        }
        return row[0];
    }

    /**
     * Runs the services of the given class the app asked for, in one service instance as Android
     * would, then lets their threads and broadcasts end.
     */
    public static <S extends Service> void runServices(Class<S> type) {
        Application application = RuntimeEnvironment.getApplication();
        ServiceController<S> service = null;
        Intent intent;
        List<Intent> others = new ArrayList<>();
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (!intent.getComponent().getClassName().equals(type.getName())) {
                others.add(intent);
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent other : others) {
            application.startService(other);
        }
        idle(1500);
    }

    /**
     * Makes the alarm set for the given time go off as its alert (ConnectionAlertNotificationService
     * handles it); returns the intent it fired.
     */
    public static Intent goOff(long at) {
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm set = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(application.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == at) {
                set = alarm;
            }
        }
        if (set == null) {
            throw new AssertionError("no alarm at " + at);
        }
        Intent fired = shadowOf(set.operation).getSavedIntent();
        if (!ConnectionAlertNotificationService.class.getName().equals(fired.getComponent().getClassName())) {
            throw new AssertionError("the alarm starts " + fired.getComponent());
        }
        ConnectionAlertNotificationService service = Robolectric.buildService(ConnectionAlertNotificationService.class, fired).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, fired));
        return fired;
    }

    /** The notification of the given id, once shown (at most 5 s), or null. */
    public static Notification notification(int id) throws InterruptedException {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shown = shadowOf(notifications).getNotification(id);
            Thread.sleep(25);
        }
        return shown;
    }

    /**
     * Draws one frame of the window, as the device does after each change (Robolectric draws
     * none): the tile map works out its visible area while it draws.
     */
    public static void drawFrame(TalnolorApp app) {
        View root = app.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(200);
    }

    /** Idles the main looper for about the given time, letting worker threads answer meanwhile. */
    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 20 s); returns whether it holds. */
    public static boolean waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 20000; !condition.call(); idle(100)) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Idles until a visible text under the view contains the given one. */
    public static boolean waitForText(View root, String text) {
        return waitFor(() -> texts(root).toString().contains(text));
    }

    /** The texts the user sees under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The {@link #texts} under a view in one line, each followed by "|". */
    public static String textLine(View view) {
        return texts(view).stream().map(text -> text + "|").collect(Collectors.joining());
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first time shown in a text ("1:05 pm"), in minutes of the day. */
    public static int minutesOfDay(String text) {
        Matcher time = Pattern.compile("(\\d+):(\\d\\d).([ap])m").matcher(text);
        if (!time.find()) {
            throw new AssertionError("no time in " + text);
        }
        return (Integer.parseInt(time.group(1)) % 12 + ("p".equals(time.group(3)) ? 12 : 0)) * 60 + Integer.parseInt(time.group(2));
    }

    /** The views of the given class under the given view. */
    public static <T> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The page at the given address, as a web view would get it. */
    public static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private AppScreens() {
    }
}
