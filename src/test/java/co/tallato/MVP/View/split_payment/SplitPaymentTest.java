/*
 * Exercises split payment, opened from confirm purchase, with a rider holding two cards and two
 * adult fares in the cart. Amounts typed into the rows decide whether the done button is enabled.
 * Done opens a confirmation dialog whose terms checkbox must be ticked before the order is sent.
 * The test server refuses payments unless TallatoServer.setPaymentsAccepted(true) is called. An
 * accepted order leads home, a declined one leads to buy tickets, and back from there returns to
 * split payment. Per-card payments are read back from the server's "/orders".
 */
package co.tallato.MVP.View.split_payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.ConfirmPurchaseScreen;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.addCard;
import static co.tallato.testsupport.Purchase.dialog;
import static co.tallato.testsupport.Purchase.get;
import static co.tallato.testsupport.Purchase.press;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settle;
import static co.tallato.testsupport.Purchase.snackbar;
import static co.tallato.testsupport.Purchase.twoAdultFares;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Split payment over the rider's two cards, from confirm purchase's split button with two adult
 * fares ($6.50) in the cart: the amount on each card, the order they make, and a declined order
 * going back to the generic buy screen, which lists venues and goes on to confirm purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitPaymentTest {

    @Rule
    public final SignIn fixture = SignIn.rider();
    private MainActivity activity;

    @Before
    public void openSplitPaymentWithTwoCards() throws Exception {
        // Cards are created before the activity starts, so confirm purchase lists both, and the
        // wait below needs exactly two.
        addCard("Blue card", "4111111111111111", "123");
        addCard("Red card", "5555555555554444", "321");
        activity = fixture.main();
        twoAdultFares(activity);
        activity.findViewById(R.id.btn_buy_tickets).performClick();
        waitFor(() -> screen(activity) instanceof ConfirmPurchaseScreen
                && ((ListView) activity.findViewById(R.id.lv_payment_method)).getCount() == 2);
        // the screen keeps its split button hidden; the button's own handler opens split payment
        activity.findViewById(R.id.btn_split_payment).performClick();
        settle();
        assertTrue(screen(activity) instanceof SplitPaymentScreenImpl);
    }

    @Test
    public void theAmountsOnTwoCardsMustMakeTheTotalThenTheyPayTheOrder() throws Exception {
        assertTrue(text(R.id.tv_order_total).contains("6.50"));
        // Rows follow the cards: Visa (*1111) first, MasterCard (*4444) second.
        assertEquals("Visa", rowText(0, R.id.tv_split_payment_row_card_type));
        assertEquals("MasterCard", rowText(1, R.id.tv_split_payment_row_card_type));

        // all on one card isn't a split; more than the rest is cut to the rest
        amount(0, "6.50");
        // 6.50 on the first card with nothing on the second leaves done disabled.
        assertFalse(done().isEnabled());
        amount(0, "4.00");
        amount(1, "9.00");
        // The 9.00 typed on the second card is cut to the rest: 6.50 minus 4.00 gives 2.50.
        assertEquals("2.50", rowText(1, R.id.tv_split_payment_row_total));
        assertTrue(done().isEnabled());

        TallatoServer.setPaymentsAccepted(true);
        done().performClick();
        settle();
        String message = ((TextView) dialog().getCustomView().findViewById(R.id.content)).getText().toString();
        // Each card appears in the confirmation with its last four digits and its share.
        assertTrue(message, message.contains("Visa *1111 --") && message.contains("4.00"));
        assertTrue(message, message.contains("MasterCard *4444 --") && message.contains("2.50"));
        // the terms must be agreed to first
        press(DialogAction.POSITIVE);
        // Without the box ticked, the press only shows the agree-to-terms snackbar and sends
        // nothing, so done is pressed again to reopen the dialog.
        assertEquals(activity.getString(R.string.agree_to_tc), snackbar(activity));
        assertEquals(0, get("/orders").getAsJsonArray("orders").size());
        done().performClick();
        settle();
        ((CheckBox) dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
        press(DialogAction.POSITIVE);

        // The accepted order returns the rider to the home screen.
        waitFor(() -> screen(activity) instanceof HomeViewImpl);
        JsonArray orders = get("/orders").getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonArray payments = orders.get(0).getAsJsonObject().getAsJsonArray("payments");
        assertEquals(2, payments.size());
        // Amounts are in cents, 4.00 as 400 and 2.50 as 250, matched to cards by their last four
        // digits.
        assertEquals(400, amountOn(payments, "1111"));
        assertEquals(250, amountOn(payments, "4444"));
    }

    @Test
    public void aDeclinedSplitOrderGoesBackToBuyingTicketsByVenue() throws Exception {
        // Payments stay refused here, so the split order is declined.
        declineASplitOrder();
        assertEquals(0, get("/orders").getAsJsonArray("orders").size());
        // the generic buy screen lists the server's venues as origins
        Spinner origins = activity.findViewById(R.id.spinner_origin);
        // The spinner fills asynchronously; the wait expects the server's three venues, with Union
        // Station first.
        waitFor(() -> origins.getAdapter().getCount() == 3);
        assertEquals("Union Station", ((Venue) origins.getAdapter().getItem(0)).getDisplayName());
        // its purchase button posts the order it builds and goes on to confirm purchase
        activity.findViewById(R.id.btn_purchase_tickets).performClick();
        // Compared by exact class, so a subclass of ConfirmPurchaseViewImpl wouldn't end the wait;
        // settle then lets the screen finish loading.
        waitFor(() -> screen(activity).getClass() == ConfirmPurchaseViewImpl.class);
        settle();
    }

    @Test
    public void backFromADeclinedSplitOrderShowsBothCardsAgain() throws Exception {
        declineASplitOrder();

        // Back leaves buy tickets for split payment, whose adapter still holds both card rows.
        activity.onBackPressed();
        settle();
        assertTrue(screen(activity) instanceof SplitPaymentScreenImpl);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_split_payment)).getAdapter().getItemCount());
        assertEquals("Visa", rowText(0, R.id.tv_split_payment_row_card_type));
        assertEquals("MasterCard", rowText(1, R.id.tv_split_payment_row_card_type));
    }

    @Test
    public void anOrderPaidAfterLeavingSplitPaymentIsKeptQuietly() throws Exception {
        // 3.00 plus 3.50 is the full 6.50, so done is enabled.
        amount(0, "3.00");
        amount(1, "3.50");
        TallatoServer.setPaymentsAccepted(true);
        done().performClick();
        settle();
        ((CheckBox) dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
        // The button is clicked and back pressed right after, with no settle between, so the order
        // is still being sent when split payment is left.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        activity.onBackPressed();

        // At most 20 settles; if the order never appears, the count check below fails instead of
        // the loop running on.
        for (int i = 0; i < 20 && get("/orders").getAsJsonArray("orders").size() == 0; i++) {
            settle();
        }
        settle();
        assertEquals(1, get("/orders").getAsJsonArray("orders").size());
        // The late answer still stores the order, and the app does not stay on split payment.
        assertFalse(screen(activity) instanceof SplitPaymentScreenImpl);
    }

    /** Splits 6.50 over both cards and confirms; the payment stand-in declines, so buying tickets opens again. */
    private void declineASplitOrder() throws Exception {
        amount(0, "3.00");
        amount(1, "3.50");
        done().performClick();
        settle();
        ((CheckBox) dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
        // With the terms box ticked just before, this press sends the order rather than only
        // showing the terms snackbar.
        press(DialogAction.POSITIVE);
        waitFor(() -> screen(activity) instanceof BuyTicketsViewImpl);
    }

    private View done() {
        return activity.findViewById(R.id.btn_split_payment_done);
    }

    /**
     * Writes into the row's edit field, which shares its id with the text rowText reads, and
     * settles so the screen reacts before the next step.
     */
    private void amount(int row, String amount) {
        ((EditText) row(row).findViewById(R.id.tv_split_payment_row_total)).setText(amount);
        settle();
    }

    private View row(int row) {
        // getChildAt indexes laid-out children, which match adapter positions only while no row is
        // scrolled off; these tests rely on that with two rows.
        return ((RecyclerView) activity.findViewById(R.id.rv_split_payment)).getChildAt(row);
    }

    private String rowText(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the amount in cents of the payment whose card_last_four matches; if none does, the
     * AssertionError prints the whole array so the failure shows what was stored.
     */
    private static int amountOn(JsonArray payments, String lastFour) {
        for (int i = 0; i < payments.size(); i++) {
            JsonObject payment = payments.get(i).getAsJsonObject();
            if (payment.get("card_last_four").getAsString().equals(lastFour)) {
                return payment.get("amount").getAsInt();
            }
        }
        throw new AssertionError("no payment on *" + lastFour + ": " + payments);
    }
}
