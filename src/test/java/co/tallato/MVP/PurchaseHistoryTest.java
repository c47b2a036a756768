/*
 * Covers buying a purchase-history receipt again. The first test buys two day passes and makes the
 * stub server refuse payments. It then opens Purchase History through the settings menu and checks
 * that the receipt screen shows the row's reference number. A declined reorder leaves two passes
 * on the server; once payments are accepted, a reorder brings the count to four and lands on the
 * agency use-tickets screen. The second test opens the sdk's own PurchaseHistoryViewImpl directly,
 * so the reorder ends in the base UseTicketsViewImpl, and there tapping a pass row keeps the same
 * screen.
 */
package co.tallato.MVP;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.PurchaseHistoryScreen;
import co.tallato.torontotransitcommision.View.ReceiptFragmentScreen;
import co.tallato.torontotransitcommision.View.UseTicketsScreen;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.dialog;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.openSetting;
import static co.tallato.testsupport.Purchase.press;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Purchase history from Settings: the rider's receipts, one receipt, and buying it again (declined
 * while billing answers unpaid, then made).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void aReceiptFromThePurchaseHistoryIsBoughtAgain() throws Exception {
        MainActivity activity = fixture.main();
        Tickets.buy(activity, "Day pass", 2, false);
        // Set after the first purchase so that only the reorder is refused; the flag is static on
        // the stub server.
        TallatoServer.setPaymentsAccepted(false);

        openSetting(activity, "Purchase History");
        assertTrue(screen(activity) instanceof PurchaseHistoryScreen);
        RecyclerView receipts = activity.findViewById(R.id.purchaseHistoryRecView);
        // Two passes bought in one order make a single receipt row.
        waitFor(() -> receipts.getChildCount() == 1);
        String reference = ((TextView) receipts.getChildAt(0).findViewById(R.id.refNumber)).getText().toString();

        receipts.getChildAt(0).performClick();
        idle();
        assertTrue(screen(activity) instanceof ReceiptFragmentScreen);
        assertEquals(reference, ((TextView) activity.findViewById(R.id.receiptOrderNumber)).getText().toString());

        // billing declines: the error is shown and nothing is bought
        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        // Matching the title, not just any non-null dialog, keeps the wait from stopping at an
        // earlier dialog such as the confirmation that was just pressed.
        waitFor(() -> dialog() != null && dialog().getTitleView().getText().toString().equals(activity.getString(R.string.dialog_title_error)));
        assertEquals("The payment was declined.", dialog().getContentView().getText().toString());
        dialog().dismiss();
        // Still two on the server: the declined reorder added nothing to the two passes bought at
        // the start.
        assertEquals(2, Tickets.serverPasses().length());

        TallatoServer.setPaymentsAccepted(true);
        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        waitFor(() -> dialog() != null && dialog().getTitleView().getText().toString().equals(activity.getString(R.string.purchase_complete)));
        // Two plus two: the reorder repeats the receipt's quantity of two, so the server now holds
        // four passes.
        assertEquals(4, Tickets.serverPasses().length());
        press(DialogAction.POSITIVE);
        // The completion dialog's positive button is what leads on to the use-tickets screen.
        assertTrue(screen(activity) instanceof UseTicketsScreen);
    }

    @Test
    public void withoutAnAgencyReceiptScreenAReorderEndsInTheOlderUseTicketsWhoseRowsTakeATap() throws Exception {
        MainActivity activity = fixture.main();
        Tickets.buy(activity, "Day pass", 1, false);
        // Opening the sdk's screen directly, rather than through the settings row, skips the
        // agency screens, so the receipt opened from it is the plain ReceiptFragment.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new PurchaseHistoryViewImpl(), true);
        idle();
        RecyclerView receipts = activity.findViewById(R.id.purchaseHistoryRecView);
        waitFor(() -> receipts.getChildCount() == 1);
        receipts.getChildAt(0).performClick();
        idle();
        // Comparing classes exactly, not with instanceof, fails if any subclass of ReceiptFragment
        // is shown instead.
        assertEquals(ReceiptFragment.class, screen(activity).getClass());

        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        waitFor(() -> dialog() != null && dialog().getTitleView().getText().toString().equals(activity.getString(R.string.purchase_complete)));
        press(DialogAction.POSITIVE);
        assertTrue(screen(activity) instanceof UseTicketsViewImpl);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        // The list fills asynchronously, so the test waits until an adapter exists and holds at
        // least one item before reading the first row.
        waitFor(() -> available.getAdapter() != null && available.getAdapter().getItemCount() > 0);
        assertEquals("Day pass", ((TextView) available.getChildAt(0).findViewById(R.id.ticketTitle)).getText().toString());

        // a tap on a pass is answered on the same screen
        available.getChildAt(0).performClick();
        idle();
        assertTrue(screen(activity) instanceof UseTicketsViewImpl);
    }

    /**
     * Runs the main looper so the confirmation dialog is showing before its positive button is
     * pressed; pressing first could hit no dialog or an older one.
     */
    private static void confirm() {
        idle();
        press(DialogAction.POSITIVE);
    }
}
