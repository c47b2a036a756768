package co.tallato.MVP;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.tallato.testsupport.ShadowDeviceSurfaceView;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pass stored on the device is used while offline: the use is kept on the device and sent to the
 * server when TallatoSDK's ConnectionChangeReceiver sees the network come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
public class OfflinePassUseTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @After
    public void networkBack() {
        network(true);
    }

    @Test
    public void aPassUsedOfflineReachesTheServerWhenTheNetworkReturns() throws Exception {
        MainActivity activity = fixture.main();
        Tickets.buy(activity, "Adult single fare", 1, true);

        network(false);
        open(activity, R.id.nav_use_tickets);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        waitFor(() -> available.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.useTicketsOfflineView).getVisibility());
        available.getChildAt(0).findViewById(R.id.llUseTicketItem).performClick();
        idle();
        activity.findViewById(R.id.activateTicketsBtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // the ticket covers the app's screens, which stop listening to the network
        fixture.mainController().pause().stop();
        Tickets.show(started);
        // shown from the device; the server doesn't know of the use yet
        assertEquals("USABLE", Tickets.serverPasses().getJSONObject(0).getString("status"));

        network(true);
        waitFor(() -> {
            try {
                return Tickets.serverPasses().getJSONObject(0).getString("status").equals("USING");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        fixture.mainController().destroy();
    }

    /** The device's network goes or comes back, and the system says so. */
    static void network(boolean connected) {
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
        idle();
    }
}
