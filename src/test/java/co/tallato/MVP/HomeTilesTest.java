/*
 * A Robolectric test shows the MVP home in the signed-out main activity, against the stub server.
 * It checks the tile titles in order, two tile bodies, which click handler each tile runs, the
 * special event's deep link and the page the offer tile opens. The handlers are static on
 * HomeViewImpl, so the test sets recording lambdas before it shows the home and clears them again
 * after the test. Tiles are read by binding fresh view holders straight from the adapter, not from
 * the laid-out children.
 */
package co.tallato.MVP;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.tile_delegates.SpecialEventsTileDelegate;
import co.tallato.MasterActivity;
import co.tallato.WebViewFragment;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The home tiles that TTC's home turns off, on the MVP home that keeps them: each shows with its
 * resources and, tapped, does what it is for: the offer opens its page, the local tiles and the
 * special event run the handlers the agency's home sets, the special event names its deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    /**
     * Runs after each test even when it fails, so handlers that capture this test's list are not
     * left behind for later tests.
     */
    @After
    public void dropHandlers() {
        // the handlers are the home's static state
        new HomeViewImpl().setTripPlannerTileOnClickListener(null);
        HomeViewImpl.setSchedulesTileOnClickListener(null);
        HomeViewImpl.setRouteMapsTileOnClickListener(null);
        HomeViewImpl.setNextDepartureTileOnClickListener(null);
        HomeViewImpl.setBusLocatorTileOnClickListener(null);
        HomeViewImpl.setSpecialEventTileOnClickListener(null);
    }

    @Test
    public void theTilesTtcTurnsOffShowAndOpen() throws Exception {
        MainActivity activity = fixture.main();
        // Each handler appends its own label, so the list records which handlers ran and in what
        // order.
        List<String> tapped = new ArrayList<>();
        HomeViewImpl home = new HomeViewImpl();
        home.setTripPlannerTileOnClickListener(v -> tapped.add("trip planner"));
        HomeViewImpl.setSchedulesTileOnClickListener(v -> tapped.add("schedules"));
        HomeViewImpl.setRouteMapsTileOnClickListener(v -> tapped.add("route map"));
        HomeViewImpl.setNextDepartureTileOnClickListener(v -> tapped.add("next departure"));
        HomeViewImpl.setBusLocatorTileOnClickListener(v -> tapped.add("bus locator"));
        HomeViewImpl.setSpecialEventTileOnClickListener(v -> tapped.add("special event"));
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, home, false);
        idle();

        RecyclerView tiles = activity.findViewById(R.id.homeRecyclerView);
        // Waits until the festival tile is present, because the whole list is compared only once
        // it is complete.
        waitFor(() -> titles(tiles).contains("Waterfront festival"));
        assertEquals(Arrays.asList(activity.getString(R.string.drawer_item_buy_tickets), activity.getString(R.string.schedules),
                activity.getString(R.string.route_map), activity.getString(R.string.next_departure),
                activity.getString(R.string.trip_planner), activity.getString(R.string.bus_locator),
                activity.getString(R.string.latest_notification_tile_title), " weekly pass", "Waterfront festival",
                "Weekend family fares"), titles(tiles));
        // In the list above, position 4 is the trip planner and position 8 is the festival.
        assertEquals(activity.getString(R.string.trip_tile_body), info(tiles, 4));
        assertEquals("Late-night service on the waterfront routes.", info(tiles, 8));

        // Positions 1 to 5 are schedules through bus locator, the same order their labels must
        // have in tapped.
        for (int i = 1; i <= 5; i++) {
            tile(tiles, i).performClick();
        }
        tile(tiles, 8).performClick();
        // the regional event tile does nothing
        tile(tiles, 9).performClick();
        // Six labels in all: five from positions 1 to 5, one from the festival at 8 and none from
        // the regional event at 9.
        assertEquals(Arrays.asList("schedules", "route map", "next departure", "trip planner", "bus locator", "special event"), tapped);
        // The deep link is read from the delegate's static state after these binds and taps.
        assertEquals("e0a1b2c3-0002-4d00-8000-00000000ev02", SpecialEventsTileDelegate.getUri().getQueryParameter("product_filter_value"));

        // Position 7 is the weekly pass offer; it must open a WebViewFragment whose page loads the
        // stub server's offer path with status 200.
        tile(tiles, 7).performClick();
        idle();
        WebViewFragment offer = (WebViewFragment) screen(activity);
        WebPage page = new WebPage((WebView) offer.getView()).open();
        assertEquals(TallatoServer.BASE_URL + "/offers/weekly", page.url());
        assertEquals(200, page.status());
    }

    /** The tile at this position as the list binds it (the list lays out only what fits the screen). */
    @SuppressWarnings("unchecked")
    private static View tile(RecyclerView tiles, int position) {
        // A fresh holder is made and bound on each call, so every call returns a new view that
        // carries the listeners the adapter sets for that position.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = tiles.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView tiles) {
        List<String> titles = new ArrayList<>();
        // Binds every position from 0 to getItemCount() - 1, not only the rows that are on screen.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) tile(tiles, i).findViewById(R.id.tileTitle)).getText().toString());
        }
        return titles;
    }

    private static String info(RecyclerView tiles, int index) {
        return ((TextView) tile(tiles, index).findViewById(R.id.tileInfo)).getText().toString();
    }
}
