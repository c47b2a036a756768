package co.tallato.MVP;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.sdk.TallatoSDK;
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

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ticket storage from Settings: a pass moves from the cloud to this device and back. */
@RunWith(RobolectricTestRunner.class)
public class TicketStorageTest {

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
        Tickets.waitFor(() -> !TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().isEmpty());
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPassMovesFromTheCloudToThisDeviceAndBack() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Tickets.buy(activity, "Weekly pass", 1, false);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        ViewGroup rows = activity.findViewById(R.id.personalSettingsList);
        Tickets.waitFor(() -> row(rows, "Ticket Storage") != null);
        row(rows, "Ticket Storage").performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TicketStorageViewImpl);
        RecyclerView cloud = activity.findViewById(R.id.lv_cloud_storage);
        RecyclerView device = activity.findViewById(R.id.lv_device_storage);
        Tickets.waitFor(() -> cloud.getChildCount() == 1);
        assertEquals(0, device.getChildCount());
        assertEquals("Weekly pass", ((TextView) cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_title)).getText().toString());

        cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        Tickets.waitFor(() -> device.getChildCount() == 1 && cloud.getChildCount() == 0);
        assertEquals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID(),
                Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));

        device.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        Tickets.waitFor(() -> device.getChildCount() == 0 && cloud.getChildCount() == 1);
        assertEquals("", Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));
    }

    private static View row(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.settingsItemText)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
