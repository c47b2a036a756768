/*
 * Drives the use-tickets flow of MainActivity against the stub server, with native graphics so the
 * ticket's surface views can draw. The first test buys two day passes from a splash start, moves
 * both into the activation cart, simulates a location fix and activates them. It then checks the
 * ticket screen, the two uses recorded at that fix on the server, and the reload of use tickets
 * when display time ends. The second stores a last-access time two hours ahead, so opening the
 * ticket finds the clock set back and signs the rider out. The third follows the home tiles of a
 * pass kept on the device into use tickets and, once the pass is active, back to the ticket.
 */
package co.tallato.MVP;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.MasterActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UserAccountDatabaseManager;
import co.tallato.sdk.V3_ViewImpl;
import co.tallato.testsupport.ShadowDeviceSurfaceView;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.UseTicketsScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static co.tallato.testsupport.Purchase.drawer;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Use tickets from MainActivity's drawer: the rider's bought passes are listed, one is moved to the
 * activation cart and activated, which opens the V3 ticket screen with its moving image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDeviceSurfaceView.class)
public class UseTicketsTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void boughtPassesAreListedAndActivatingOneOpensTheTicket() throws Exception {
        MainActivity activity = fixture.fromSplash();
        Tickets.buy(activity, "Day pass", 2, false);

        open(activity, R.id.nav_use_tickets);
        Fragment screen = screen(activity);
        assertTrue(screen instanceof UseTicketsScreen);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        // Two passes of one type make a single row whose count reads 2.
        waitFor(() -> available.getChildCount() == 1);
        View row = available.getChildAt(0);
        assertEquals("Day pass", ((TextView) row.findViewById(R.id.ticketTitle)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.ticketCount)).getText().toString());

        // Each tap moves one pass into the cart. After the first, the row reads 1 and the cart has
        // one row. After the second, the available list is empty and the single cart row counts 2.
        row.findViewById(R.id.llUseTicketItem).performClick();
        idle();
        RecyclerView cart = activity.findViewById(R.id.activationCartRecView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activationCart).getVisibility());
        assertEquals(1, cart.getAdapter().getItemCount());
        assertEquals("1", ((TextView) available.getChildAt(0).findViewById(R.id.ticketCount)).getText().toString());
        available.getChildAt(0).findViewById(R.id.llUseTicketItem).performClick();
        idle();
        assertEquals(0, available.getAdapter().getItemCount());
        // one row of two day passes in the cart
        assertEquals(1, cart.getAdapter().getItemCount());
        assertEquals("2", ((TextView) cart.getChildAt(0).findViewById(R.id.ticketCount)).getText().toString());

        // where the passes are used: the device's fix
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the fix is simulated so the app can read it when
        // activating; these coordinates are the ones expected on the server uses below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6453);
        fix.setLongitude(-79.3806);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        activity.findViewById(R.id.activateTicketsBtn).performClick();
        // Robolectric records started activities instead of launching them, so the ticket is
        // reached only through this captured intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(V3ActivityContainer.class.getName(), started.getComponent().getClassName());

        // the ticket: the rider confirms the activation warning, the use reaches the server
        V3ActivityContainer ticket = Tickets.show(started);
        // The label begins with the count and type, here 2 for the two passes activated together.
        assertTrue(((TextView) ticket.findViewById(R.id.passLabel)).getText().toString().startsWith("2 DAY PASS"));
        assertFalse(((TextView) ticket.findViewById(R.id.footerTopText)).getText().toString().isEmpty());
        assertFalse(ticket.isFinishing());
        Tickets.showsTicket(ticket, ticket.findViewById(R.id.bodySurfaceView), ticket.findViewById(R.id.footerSurfaceView));
        // both used at once (passes/multi/uses), where the device was
        assertEquals(Arrays.asList("USING 43.6453 -79.3806", "USING 43.6453 -79.3806"), serverUses());

        // the display time runs out (the presenter's timer answers 120): use tickets loads anew
        V3_ViewImpl shown = (V3_ViewImpl) ticket.getSupportFragmentManager().findFragmentById(android.R.id.content);
        shown.handleResponseCode(120);
        idle();
        Fragment reloaded = screen(activity);
        assertTrue(reloaded instanceof UseTicketsScreen);
        // A different fragment instance shows that use tickets was created anew, not the earlier
        // one brought back.
        assertNotSame(screen, reloaded);
    }

    @Test
    public void aDeviceClockSetBackSinceTheLastUseSignsOutAtTheTicket() throws Exception {
        MainActivity activity = fixture.main();
        Passes bought = Tickets.buy(activity, "Adult single fare", 1, false);
        // Stores a last access two hours ahead of now, so the current clock appears to have gone
        // backwards since then.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR, 2);
        UserAccountDatabaseManager.getInstance(activity).insertOrUpdateLastAccessTime(later);

        // the active ticket tile's way to the ticket
        MasterActivity.v3Screen.setPasses(bought.getPasses());
        App.goTov3Screen();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only building the ticket activity is needed. Its start-up signs the rider out, after
        // which the drawer shows sign in but not sign out.
        Robolectric.buildActivity(V3ActivityContainer.class, started).setup();
        idle();

        assertFalse(TallatoSDK.isLoggedIn());
        assertTrue(drawer(activity).findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer(activity).findItem(R.id.nav_sign_out).isVisible());
    }

    @Test
    public void theHomeTilesOfAPassOnTheDeviceLeadToUseTicketsAndToTheTicket() throws Exception {
        MainActivity activity = fixture.main();
        // The true flag, used in the same way in OfflinePassUseTest, gives a pass kept on the
        // device, which is what produces the available-ticket tile on home.
        Tickets.buy(activity, "Day pass", 1, true);
        open(activity, R.id.nav_home);
        RecyclerView tiles = activity.findViewById(R.id.homeRecyclerView);
        // The tile is looked up by its title each time instead of being held, since the list can
        // rebind or reorder its child views.
        waitFor(() -> tileTitled(tiles, activity.getString(R.string.available_ticket_tile_title)) != null);
        assertEquals("Day pass", ((TextView) tileTitled(tiles, activity.getString(R.string.available_ticket_tile_title))
                .findViewById(R.id.tileInfo)).getText().toString());

        // the available pass tile opens use tickets; there the pass is used
        tileTitled(tiles, activity.getString(R.string.available_ticket_tile_title)).performClick();
        idle();
        assertTrue(screen(activity) instanceof UseTicketsScreen);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        waitFor(() -> available.getChildCount() == 1);
        available.getChildAt(0).findViewById(R.id.llUseTicketItem).performClick();
        idle();
        activity.findViewById(R.id.activateTicketsBtn).performClick();
        idle();
        Tickets.show(shadowOf(activity).getNextStartedActivity());

        // back home, the active ticket tile opens the ticket again
        open(activity, R.id.nav_home);
        RecyclerView home = activity.findViewById(R.id.homeRecyclerView);
        // Once the pass is active, home shows an active-ticket tile, and that tile starts
        // V3ActivityContainer by intent again.
        waitFor(() -> tileTitled(home, activity.getString(R.string.active_ticket_tile_title)) != null);
        tileTitled(home, activity.getString(R.string.active_ticket_tile_title)).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(V3ActivityContainer.class.getName(), again.getComponent().getClassName());
        V3ActivityContainer shownAgain = Robolectric.buildActivity(V3ActivityContainer.class, again).setup().get();
        idle();
        // 1 DAY PASS: the single pass activated above.
        assertTrue(((TextView) shownAgain.findViewById(R.id.passLabel)).getText().toString().startsWith("1 DAY PASS"));
        Tickets.showsTicket(shownAgain, shownAgain.findViewById(R.id.bodySurfaceView), shownAgain.findViewById(R.id.footerSurfaceView));
    }

    /**
     * Returns the first attached child whose tileTitle text matches exactly, or null. Only
     * children currently laid out are searched, so a tile scrolled out of view is not found.
     */
    private static View tileTitled(RecyclerView tiles, String title) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (title.equals(((TextView) tiles.getChildAt(i).findViewById(R.id.tileTitle)).getText().toString())) {
                return tiles.getChildAt(i);
            }
        }
        return null;
    }

    /** The rider's passes as the server has them: status and where each was last used, sorted. */
    private static List<String> serverUses() throws Exception {
        // Each pass's first event is read, and from it the last pass use at index length minus
        // one. A pass with no events or no uses makes getJSONObject throw a JSONException.
        JSONArray passes = Tickets.serverPasses();
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < passes.length(); i++) {
            JSONObject pass = passes.getJSONObject(i);
            JSONArray uses = pass.getJSONArray("pass_events").getJSONObject(0).getJSONObject("event").getJSONArray("pass_uses");
            JSONObject use = uses.getJSONObject(uses.length() - 1);
            statuses.add(pass.getString("status") + " " + use.getString("lat") + " " + use.getString("lon"));
        }
        // Sorting removes any dependence on the order in which the server returns passes, so the
        // list can be compared with a fixed expected list.
        Collections.sort(statuses);
        return statuses;
    }
}
