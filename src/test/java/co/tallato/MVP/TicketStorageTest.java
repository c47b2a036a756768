/*
 * Tests the ticket storage screen opened from settings. The first test taps the icon of one weekly
 * pass to move it from the cloud list to the device list and back. It checks that the server's
 * copy is first locked to this installation's UUID and then unlocked. The second test resumes the
 * screen, cuts the network through OfflinePassUseTest.network and counts the connection-required
 * dialogs still showing. The @After hook turns the network back on whatever the test did.
 */
package co.tallato.MVP;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.MasterActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import static co.tallato.testsupport.Purchase.idle;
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

    @After
    public void networkBack() {
        OfflinePassUseTest.network(true);
    }

    @Test
    public void aPassMovesFromTheCloudToThisDeviceAndBack() throws Exception {
        MainActivity activity = fixture.main();
        Tickets.buy(activity, "Weekly pass", 1, false);

        openSetting(activity, "Ticket Storage");
        assertTrue(screen(activity) instanceof TicketStorageViewImpl);
        RecyclerView cloud = activity.findViewById(R.id.lv_cloud_storage);
        RecyclerView device = activity.findViewById(R.id.lv_device_storage);
        // The device list is read only after the cloud list has loaded, so its zero reflects a
        // loaded screen.
        waitFor(() -> cloud.getChildCount() == 1);
        assertEquals(0, device.getChildCount());
        assertEquals("Weekly pass", ((TextView) cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_title)).getText().toString());

        cloud.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        // Both counts are awaited together, so the wait ends only when the move has shown on both
        // lists, not halfway through.
        waitFor(() -> device.getChildCount() == 1 && cloud.getChildCount() == 0);
        assertEquals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID(),
                Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));

        device.getChildAt(0).findViewById(R.id.ticketStorageItem_icon).performClick();
        waitFor(() -> device.getChildCount() == 0 && cloud.getChildCount() == 1);
        // Moving the pass back clears the lock. The server reports it as an empty string; a
        // missing key would make getString throw instead.
        assertEquals("", Tickets.serverPasses().getJSONObject(0).getString("locked_to_device_app_installation_uuid"));
    }

    @Test
    public void goingOfflineAfterTheScreenResumedSaysSoOnce() throws Exception {
        // screens of earlier tests in this process are never paused and keep their listeners
        ((List<?>) ReflectionHelpers.getStaticField(MasterActivity.class, "connectionCallbacks")).clear();
        MainActivity activity = fixture.main();
        openSetting(activity, "Ticket Storage");
        // The count below checks that going through pause and resume still leaves a single
        // reaction to the network loss, not two.
        fixture.mainController().pause().resume();
        idle();

        OfflinePassUseTest.network(false);
        int shown = 0;
        // getShownDialogs can include dialogs already dismissed, so only MaterialDialogs still
        // showing with the conn_required title are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog
                    && activity.getString(R.string.conn_required).equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
