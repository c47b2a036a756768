/*
 * Tests the app's start-up under Robolectric: the splash activity's timed hand-over to
 * MainActivity, the home screen and drawer a signed-out user sees, what the splash does when it is
 * left before the hand-over, and how the drawer answers a sign-out broadcast. Each test starts
 * from the signed-out state the rule sets up. The main looper's clock is moved by hand with
 * idleFor, so the timing checks depend on exactly how far it is advanced.
 */
package co.tallato.torontotransitcommision;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.View.HomeScreen;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static co.tallato.testsupport.Purchase.drawer;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ticketing app's start: App, then SplashActivity, which hands over to MainActivity after
 * 500 ms; MainActivity shows its drawer and the home screen with the tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Every test here begins signed out, which is why the drawer's sign-in item is expected to be
     * visible.
     */
    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void splashOpensMainActivityWithDrawerHomeTilesAndNotificationCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // The clock is read right after create, so the 500 ms is counted from there; for example,
        // if created is 1000 and resume leaves the clock at 1000, the next line idles 499 ms to
        // 1499.
        long created = SystemClock.uptimeMillis();
        splash.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 499 - SystemClock.uptimeMillis()));
        // Peeking leaves the started-activity queue as it is, so a null here means the hand-over
        // has not happened one millisecond before it is due.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The single extra millisecond reaches created + 500, the first moment the hand-over may
        // start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is passed on, so MainActivity is built from what the splash
        // actually started.
        MainActivity activity = fixture.main(next);
        assertTrue(screen(activity) instanceof HomeScreen);
        Menu drawer = drawer(activity);
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());

        RecyclerView tiles = activity.findViewById(R.id.homeRecyclerView);
        TextView badge = activity.findViewById(R.id.notificationItemCountTv);
        // The tiles and the badge can fill in after the activity is shown, so the test waits for
        // both before it reads them.
        waitFor(() -> tiles.getChildCount() == 2 && badge.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.drawer_item_buy_tickets), tileTitle(tiles, 0));
        assertEquals(activity.getString(R.string.latest_notification_tile_title), tileTitle(tiles, 1));
        // the server's two running notifications, neither read yet
        assertEquals("2", badge.getText().toString());
        // Being GONE shows that the home screen has not fallen back to its offline state.
        assertEquals(View.GONE, activity.findViewById(R.id.homeOfflineView).getVisibility());
    }

    @Test
    public void leavingTheSplashHoldsItsHandoverUntilTheUserComesBackThenItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before the 500 ms runs out, then idling a full second, shows that a
        // stopped splash starts nothing.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Bringing the splash back and idling another second lets the held hand-over run; the
        // splash must then be finishing and not stay in the back stack.
        splash.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void anSdkSignOutBroadcastPutsSignInBackInTheDrawer() {
        MainActivity activity = fixture.main();
        Menu drawer = drawer(activity);
        // The drawer is put into the signed-in state by hand, because under the signed-out rule
        // the broadcast would otherwise change nothing that could be seen.
        drawer.findItem(R.id.nav_sign_in).setVisible(false);
        drawer.findItem(R.id.nav_sign_out).setVisible(true);

        activity.sendBroadcast(new Intent("co.tallato.LOGOUT_INTENT"));
        // Idling the looper gives the broadcast time to be delivered before the drawer is checked.
        idle();

        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
    }

    /**
     * This only reaches children that have been laid out, so index must be below getChildCount();
     * the waitFor above makes sure there are two.
     */
    private static String tileTitle(RecyclerView tiles, int index) {
        return ((TextView) tiles.getChildAt(index).findViewById(R.id.tileTitle)).getText().toString();
    }
}
