package co.tallato.torontotransitcommision;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import co.tallato.sdk.TallatoSDK;
import co.tallato.torontotransitcommision.View.HomeScreen;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.tallato.TallatoServer;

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

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
        TallatoServer.reset();
    }

    @Before
    public void signedOut() {
        // a sign-in an earlier test left in the sdk's store
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void splashOpensMainActivityWithDrawerHomeTilesAndNotificationCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        long created = SystemClock.uptimeMillis();
        splash.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = main.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());

        RecyclerView tiles = activity.findViewById(R.id.homeRecyclerView);
        TextView badge = activity.findViewById(R.id.notificationItemCountTv);
        waitFor(() -> tiles.getChildCount() == 2 && badge.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.drawer_item_buy_tickets), tileTitle(tiles, 0));
        assertEquals(activity.getString(R.string.latest_notification_tile_title), tileTitle(tiles, 1));
        // the server's two running notifications, neither read yet
        assertEquals("2", badge.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.homeOfflineView).getVisibility());
    }

    @Test
    public void anSdkSignOutBroadcastPutsSignInBackInTheDrawer() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Menu drawer = ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu();
        drawer.findItem(R.id.nav_sign_in).setVisible(false);
        drawer.findItem(R.id.nav_sign_out).setVisible(true);

        main.get().sendBroadcast(new Intent("co.tallato.LOGOUT_INTENT"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
    }

    private static String tileTitle(RecyclerView tiles, int index) {
        return ((TextView) tiles.getChildAt(index).findViewById(R.id.tileTitle)).getText().toString();
    }

    /** Runs the main looper until the condition holds; server answers arrive from other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
