/*
 * Drives the home dashboard of TalnolorApp under Robolectric against the stub TalnolorServer, with
 * AppScreens starting the app. Clicks and menu selections are followed by checking which screen
 * stack and screen are current; the position tests feed GPS fixes and then poll the dashboard's
 * texts until content appears, since the modules fill in only after some time. times and
 * pagesShowTheirRowsWhole read results back from the views, the first by counting clock-time
 * texts, the second by checking each nearby page's layout against the page indicator.
 */
package de.talnolor.home.screen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import de.talnolor.android.R;
import de.talnolor.android.TalnolorStarter;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.home.pager.HomeFragmentPagerAdapter;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.AppSettingsScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;

import static de.talnolor.testsupport.AppScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.talnolor.TalnolorServer;

/** The home dashboard: its modules lead on (a shortcut tile to its stack, the search field to the planner's input), load what is near the position, and its menu opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Runs the app as a later start, taps the departure shortcut and expects the departure stack
     * with its request screen, then goes back to the home stack and taps the start field.
     */
    @Test
    public void aShortcutOpensItsStackAndTheStartFieldThePlannersLocationSearch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppScreens.asLaterStart(application);
        // The activity is launched with an explicit intent for TalnolorApp, and the home screen
        // must be current right after launch.
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        assertTrue(app.getCurrentScreen() instanceof HomeFragment);

        View shortcuts = app.findViewById(R.id.home_module_shortcuts_list);
        withText(shortcuts, app.getString(R.string.haf_nav_title_departure)).performClick();
        idle(500);
        assertEquals("departure", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof StationTableRequestScreen);

        // openStackLater goes back to the home stack; the idle lets that switch finish before the
        // start field is looked up.
        app.openStackLater("home");
        idle(500);
        app.findViewById(R.id.input_start).performClick();
        idle(500);
        assertEquals("connection", app.getCurrentStackName());
        // The location search lies on top of the connection stack, while that stack's bottom
        // screen is the planner's request screen.
        assertTrue(app.getTopScreen(true) instanceof LocationSearchScreen);
        assertTrue(app.getScreenStack("connection").get(0) instanceof ConnectionRequestScreen);
    }

    @Test
    public void theDashboardsMenuOpensTheSettingsAboveIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppScreens.asLaterStart(application);
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        // The options menu is rebuilt and the app idled so the shadow's menu holds the current
        // items.
        app.invalidateOptionsMenu();
        idle(500);
        Menu menu = shadowOf(app).getOptionsMenu();
        MenuItem settings = null;
        // Scans all items and keeps the last one titled Settings; if none has that title, settings
        // stays null and the getIcon call below throws.
        for (int i = 0; i < menu.size(); i++) {
            settings = "Settings".contentEquals(menu.getItem(i).getTitle()) ? menu.getItem(i) : settings;
        }
        assertNotNull(settings.getIcon());

        app.onOptionsItemSelected(settings);
        idle(500);
        assertEquals("home", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof AppSettingsScreen);
        // Settings opens in the home stack above the dashboard, which stays at the stack's bottom.
        assertTrue(app.getScreenStack("home").get(0) instanceof HomeFragment);
    }

    /**
     * Uses native graphics and a 360 by 640 dp screen so text layout and view positions are
     * measured for the row checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void atAPositionTheDashboardShowsDeparturesNearbyAndTheNextTripOfAFavouriteStartingThere() throws Exception {
        TalnolorServer.start();
        // the page height is measured once a process; an earlier test's screen may have measured it
        ReflectionHelpers.setStaticField(NearbyDeparturesFragment.class, "cachedHeight", 0);
        Application application = RuntimeEnvironment.getApplication();
        AppScreens.asLaterStart(application);
        // A route favourite from Union to Queen is saved before the app starts, so the favourite
        // module has a trip to show.
        FavoriteManager.saveRouteFavorite(new JourneyRequest(new Location2("Union", 100, -79380600, 43645200),
                new Location2("Queen", 102, -79379300, 43652400), null), false, true);
        ShadowLocationManager locations = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TalnolorApp app = AppScreens.start();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.6453);
        here.setLongitude(-79.3806);
        List<String> nearby = new ArrayList<String>();
        // Sends a fix at the Union stop's position and polls up to 40 rounds of about 600 ms each
        // until Union shows in the nearby pager.
        for (int i = 0; i < 40 && !nearby.contains("Union"); i++) {
            here.setTime(System.currentTimeMillis());
            locations.simulateLocation(here);
            idle(500);
            Thread.sleep(100);
            nearby = AppScreens.texts(app.findViewById(R.id.home_module_nearby_departures_pager));
        }
        List<String> favourite = new ArrayList<String>();
        // Polls up to 40 more rounds until at least two clock times show in the favourite module,
        // its next connection's departure and arrival.
        for (int i = 0; i < 40 && times(favourite) < 2; i++) {
            idle(500);
            Thread.sleep(100);
            favourite = AppScreens.texts(app.findViewById(R.id.home_module_favorite_connections_content));
        }
        // the stops near the position with their next departures, nearest first
        assertEquals("Union", nearby.get(0));
        assertTrue(nearby.toString(), nearby.contains("Line 1 Yonge-University"));
        assertTrue(nearby.toString(), nearby.contains("King"));
        // the favourite trip from the stop here, with its next connection's departure and arrival
        assertTrue(favourite.toString(), favourite.contains("Union"));
        assertTrue(favourite.toString(), favourite.contains("Queen"));
        assertEquals(favourite.toString(), 2, times(favourite));
        assertFalse(favourite.contains(app.getString(R.string.haf_search_cancelled)));
        // on a 360 dp screen each page shows its rows whole, here and at a new start near Broadview
        pagesShowTheirRowsWhole(app);
        AppScreens.gpsOn();
        AppScreens.gpsFix(43.6768, -79.3590);
        TalnolorApp later = AppScreens.start();
        View pager = later.findViewById(R.id.home_module_nearby_departures_pager);
        // Re-sends the Broadview fix on every poll until Broadview appears among the pager's
        // texts.
        AppScreens.waitFor(() -> {
            AppScreens.gpsFix(43.6768, -79.3590);
            return AppScreens.texts(pager).contains("Broadview");
        });
        nearby = AppScreens.texts(pager);
        assertEquals(nearby.toString(), "Broadview", nearby.get(0));
        pagesShowTheirRowsWhole(later);
    }

    /**
     * Launches the app through TalnolorStarter, waits until both the favourite and the nearby
     * pages exist, recreates the activity and reads the rebuilt pages.
     */
    @Test
    public void turnedTheDashboardBringsBackItsFavouriteAndNearbyPages() throws Exception {
        TalnolorServer.start();
        Application application = RuntimeEnvironment.getApplication();
        AppScreens.asLaterStart(application);
        FavoriteManager.saveRouteFavorite(new JourneyRequest(new Location2("Union", 100, -79380600, 43645200),
                new Location2("Queen", 102, -79379300, 43652400), null), false, true);
        AppScreens.gpsOn();
        Robolectric.buildActivity(TalnolorStarter.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The intent the starter started is taken from the application's shadow and used to launch
        // TalnolorApp.
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, shadowOf(application).getNextStartedActivity());
        // The Union fix is sent again on each poll until the fragment manager holds both kinds of
        // page.
        AppScreens.waitFor(() -> {
            AppScreens.gpsFix(43.6453, -79.3806);
            List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
            return pages.stream().anyMatch(page -> page instanceof FavoriteConnectionFragment)
                    && pages.stream().anyMatch(page -> page instanceof NearbyDeparturesFragment);
        });

        // the fragment manager makes the pages anew from what they saved
        controller.recreate();
        List<String> favourite = null;
        List<String> nearby = new ArrayList<String>();
        // If no FavoriteConnectionFragment is found after recreation, favourite stays null and the
        // subList call below throws.
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof FavoriteConnectionFragment) {
                favourite = AppScreens.texts(page.getView());
            } else if (page instanceof NearbyDeparturesFragment) {
                // Only the first text of each nearby page is kept; one of them must be Union.
                nearby.add(AppScreens.texts(page.getView()).get(0));
            }
        }
        // The favourite page's first four texts must be the From and To labels with the stop
        // names, in that order.
        assertEquals(Arrays.asList("From", "Union", "To", "Queen"), favourite.subList(0, 4));
        assertTrue(nearby.toString(), nearby.contains("Union"));
    }

    /** Each page of "Departures nearby" in turn: its two rows lie whole in the pager above the page indicator, each direction on one line. */
    private static void pagesShowTheirRowsWhole(TalnolorApp app) {
        ViewPager pager = app.findViewById(R.id.home_module_nearby_departures_pager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // bottom is the lower edge the rows may reach: the pager's bottom or the indicator's top,
        // whichever is higher; with the pager at y 400 and 300 px tall and the indicator at 680,
        // bottom is 680.
        int bottom = at[1] + pager.getHeight();
        app.findViewById(R.id.home_module_nearby_departures_page_indicator).getLocationInWindow(at);
        bottom = Math.min(bottom, at[1]);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            View shown = ((HomeFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            // Waits until the page's loading view is no longer visible before its rows are
            // counted.
            assertTrue(AppScreens.waitFor(() -> shown.findViewById(R.id.list_empty_loading).getVisibility() != View.VISIBLE));
            List<StationTableEntryGroupedView> rows = AppScreens.find(shown, StationTableEntryGroupedView.class);
            assertEquals(AppScreens.texts(shown).toString(), 2, rows.size());
            for (StationTableEntryGroupedView row : rows) {
                TextView direction = row.findViewById(R.id.text_direction);
                row.getLocationInWindow(at);
                // Each row must end at or above bottom, and its direction text must fit on one
                // line with nothing ellipsized.
                assertTrue(AppScreens.texts(row).toString(), at[1] + row.getHeight() <= bottom
                        && direction.getLayout().getLineCount() == 1 && direction.getLayout().getEllipsisCount(0) == 0);
            }
        }
    }

    /**
     * Counts the texts that look like clock times with am or pm, such as 10:15 am or 9:05 pm; the
     * dot in the pattern takes any one character between the minutes and am or pm.
     */
    private static int times(List<String> texts) {
        int times = 0;
        for (String text : texts) {
            times += text.matches("\\d{1,2}:\\d\\d.[ap]m") ? 1 : 0;
        }
        return times;
    }

    /** The list row that shows the text. */
    private static View withText(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.home_module_shortcuts_item_title);
            if (title != null && text.equals(title.getText().toString())) {
                return row;
            }
        }
        // Reaching here means no row carried that title, which fails the test with the title in
        // its message.
        throw new AssertionError("no shortcut " + text);
    }
}
