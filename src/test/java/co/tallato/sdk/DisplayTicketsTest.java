package co.tallato.sdk;

import android.app.Activity;
import android.support.v4.app.Fragment;

import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sdk's own way to a ticket, TallatoSDK.SDKUtility.displayTickets: V3_Activity shows the
 * passes' HTML template and the use reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayTicketsTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void displayTicketsShowsTheTemplateAndUsesThePass() throws Exception {
        TallatoServer.setPaymentsAccepted(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order(true, true);
        order.setQuantityForProduct(1, Tickets.products(activity, null, null).get(0));
        Passes bought = Tickets.answer(Tickets.order(activity, order, "paypal-nonce"), Passes.class);

        TallatoSDK.SDKUtility.displayTickets(activity, bought.getPasses());
        V3_Activity ticket = Robolectric.buildActivity(V3_Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // the template asks before a pass is used
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Fragment shown = ticket.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(String.valueOf(shown), shown instanceof V3_Html_ViewImpl);
        waitFor(() -> PassCacheDatabaseManager.getInstance(activity).getActivePasses(Calendar.getInstance()).size() == 1);
    }
}
