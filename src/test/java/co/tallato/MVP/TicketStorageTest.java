package co.tallato.MVP;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static co.tallato.testsupport.Purchase.openSetting;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ticket storage from Settings: a pass moves from the cloud to this device and back. */
@RunWith(RobolectricTestRunner.class)
public class TicketStorageTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void aPassMovesFromTheCloudToThisDeviceAndBack() throws Exception {
        MainActivity activity = fixture.main();
        Tickets.buy(activity, "Weekly pass", 1, false);

        openSetting(activity, "Ticket Storage");
        assertTrue(screen(activity) instanceof TicketStorageViewImpl);
        RecyclerView cloud = activity.findViewById(R.id.lv_cloud_storage);
        RecyclerView device = activity.findViewById(R.id.lv_device_storage);
        waitFor(() -> cloud.getChildCount() == 1);
        assertEquals(0, device.getChildCount());
        assertEquals("Weekly pass", ((TextView) cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_title)).getText().toString());

        cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        waitFor(() -> device.getChildCount() == 1 && cloud.getChildCount() == 0);
        assertEquals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID(),
                Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));

        device.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        waitFor(() -> device.getChildCount() == 0 && cloud.getChildCount() == 1);
        assertEquals("", Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));
    }
}
