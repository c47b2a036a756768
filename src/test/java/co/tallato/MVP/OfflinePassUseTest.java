package co.tallato.MVP;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.tallato.V3ActivityContainer;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.ShadowDeviceSurfaceView;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pass stored on the device is used while offline: the use is kept on the device and sent to the
 * server when TallatoSDK's ConnectionChangeReceiver sees the network come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
public class OfflinePassUseTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
        SignIn.as("rider", "transit-pass");
        // the user's details (asked for by the sign-in) name this app installation
        Tickets.waitFor(() -> !TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().isEmpty());
    }

    @After
    public void closeMain() {
        network(true);
        if (main != null) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPassUsedOfflineReachesTheServerWhenTheNetworkReturns() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Tickets.buy(activity, "Adult single fare", 1, true);

        network(false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_use_tickets, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        Tickets.waitFor(() -> available.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.useTicketsOfflineView).getVisibility());
        available.getChildAt(0).findViewById(R.id.llUseTicketItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activateTicketsBtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // the ticket covers the app's screens, which stop listening to the network
        main.pause().stop();
        V3ActivityContainer ticket = Robolectric.buildActivity(V3ActivityContainer.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View splash = ticket.findViewById(R.id.preactivationscreen);
        Tickets.waitFor(() -> splash.getVisibility() == View.GONE);
        // shown from the device; the server doesn't know of the use yet
        assertEquals("USABLE", Tickets.serverPasses().getJSONObject(0).getString("status"));

        network(true);
        Tickets.waitFor(() -> {
            try {
                return Tickets.serverPasses().getJSONObject(0).getString("status").equals("USING");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        main.destroy();
        main = null;
    }

    /** The device's network goes or comes back, and the system says so. */
    private static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the device's Wi-Fi, named as a device names it
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(connected ? wifi : null);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (connected) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
