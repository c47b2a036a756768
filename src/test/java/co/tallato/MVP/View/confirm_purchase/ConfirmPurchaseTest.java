/*
 * Drives confirm purchase through its views and dialogs with a signed-in rider and two adult fares
 * in the cart. Each test waits on polled conditions, then checks both the screen and what the
 * server recorded under "/orders" and "/passes". The test server refuses payments until
 * TallatoServer.setPaymentsAccepted(true) is called. That is why the first test sees a decline
 * before it succeeds.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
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
import static co.tallato.testsupport.Purchase.saveCard;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settle;
import static co.tallato.testsupport.Purchase.snackbar;
import static co.tallato.testsupport.Purchase.snackbarAction;
import static co.tallato.testsupport.Purchase.texts;
import static co.tallato.testsupport.Purchase.twoAdultFares;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Confirm purchase, reached from the drawer's buy tickets with two adult fares in the cart: the
 * rider's cards to pay with, the dialogs before the order, the billing's decline and, once the
 * billing accepts, the order with its passes and receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPurchaseTest {

    @Rule
    public final SignIn fixture = SignIn.rider();
    private MainActivity activity;

    @Before
    public void fillTheCart() throws Exception {
        activity = fixture.main();
        twoAdultFares(activity);
    }

    @Test
    public void aCardAddedOnTheWayIsDeclinedUntilBillingAcceptsThenPassesAndReceiptFollow() throws Exception {
        activity.findViewById(R.id.btn_buy_tickets).performClick();
        // The rider starts with no card, so the card list is expected to be GONE on arrival.
        waitFor(() -> screen(activity) instanceof ConfirmPurchaseScreen && cards().getVisibility() == View.GONE);
        // Two adult fares come to $6.50, the same amount stored as 650 cents in the order checked
        // at the end.
        assertEquals("Total: $6.50 CAD", ((TextView) activity.findViewById(R.id.footer_tv_total)).getText().toString());

        activity.findViewById(R.id.btn_add_payment).performClick();
        // Lets the navigation to the add-card form run before the screen type is checked.
        settle();
        assertTrue(screen(activity) instanceof AddCard);
        saveCard(activity, "4111111111111111", "Blue card");
        // cards() is null-checked because findViewById returns null until the confirm purchase
        // views are back in the activity.
        waitFor(() -> screen(activity) instanceof ConfirmPurchaseScreen && cards() != null && cards().getCount() == 1);
        // Lets the ListView lay out its row so getChildAt(0) returns it.
        settle();
        View card = cards().getChildAt(0);
        assertEquals("Blue card", ((TextView) card.findViewById(R.id.tv_card_nickname)).getText().toString());
        // The number is masked down to its last four digits.
        assertEquals("**** **** **** 1111", ((TextView) card.findViewById(R.id.tv_card_info)).getText().toString());

        // the first purchase asks where to keep the tickets, then for the confirmation
        cards().performItemClick(card, 0, 0);
        settle();
        // The first dialog is the save-location choice, recognised by its radio group.
        assertTrue(dialog().getCustomView().findViewById(R.id.dialog_ticket_save_location_radio_group) != null);
        press(DialogAction.POSITIVE);
        assertEquals("$6.50 CAD will be charged to Visa 1111",
                ((TextView) dialog().getCustomView().findViewById(R.id.content)).getText().toString());
        // This press confirms the charge; the server refuses it and the screen shows the decline
        // in a snackbar.
        press(DialogAction.POSITIVE);
        waitFor(() -> snackbar(activity) != null);
        assertEquals("The payment was declined.", snackbar(activity));
        // A declined payment leaves no order on the server and keeps the rider on confirm
        // purchase.
        assertEquals(0, get("/orders").getAsJsonArray("orders").size());
        assertTrue(screen(activity) instanceof ConfirmPurchaseScreen);

        TallatoServer.setPaymentsAccepted(true);
        // With payments now accepted, the snackbar's action retries the purchase, and the next
        // dialog is already the paid summary.
        snackbarAction(activity);
        waitFor(() -> dialog() != null);
        assertEquals("2 tickets for $6.50 CAD paid with: Visa ending in 1111", dialog().getContentView().getText().toString());
        press(DialogAction.POSITIVE);
        // Dismissing the summary opens the tickets screen; the wait lasts until the fare's name is
        // listed there.
        waitFor(() -> screen(activity) instanceof UseTicketsNewImpl
                && texts(activity.findViewById(R.id.availableTicketsRecView)).contains("Adult single fare"));
        assertTrue(texts(activity.findViewById(R.id.availableTicketsRecView)).contains("2"));

        JsonArray orders = get("/orders").getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject receipt = orders.get(0).getAsJsonObject();
        // The total is in cents, so $6.50 is 650; the two fares give two order items and two
        // passes.
        assertEquals(650, receipt.get("total").getAsInt());
        assertEquals(2, receipt.getAsJsonArray("order_items").size());
        assertEquals(2, get("/passes").getAsJsonArray("passes").size());
    }

    @Test
    public void aCardThatNeedsItsCvvAsksForItAndTheServerRefusesAShortOne() throws Exception {
        // The card is created on the server before the screen opens, so it is listed on arrival
        // and later shown as American Express *0005.
        addCard("Green card", "378282246310005", "1234");
        activity.findViewById(R.id.btn_buy_tickets).performClick();
        waitFor(() -> screen(activity) instanceof ConfirmPurchaseScreen && cards().getCount() == 1);
        settle();
        // Payments are accepted from the start, so the only refusal here can come from the CVV
        // check.
        TallatoServer.setPaymentsAccepted(true);

        cards().performItemClick(cards().getChildAt(0), 0, 0);
        settle();
        // As in the first test, the first press answers the save-location dialog and the second
        // confirms, after which the CVV dialog opens for this card.
        press(DialogAction.POSITIVE);
        press(DialogAction.POSITIVE);
        assertTrue(((TextView) dialog().getCustomView().findViewById(R.id.required_cvn_text)).getText().toString()
                .startsWith("'Green card' (American Express *0005)"));
        ((EditText) dialog().getCustomView().findViewById(R.id.required_cvn_edittext)).setText("12");
        press(DialogAction.POSITIVE);

        waitFor(() -> snackbar(activity) != null);
        assertEquals("Card requires CVV entry at each time of purchase.", snackbar(activity));
        assertEquals(0, get("/orders").getAsJsonArray("orders").size());
    }

    /**
     * Looked up on each call; findViewById gives null while the screen holding the list isn't
     * shown.
     */
    private ListView cards() {
        return activity.findViewById(R.id.lv_payment_method);
    }
}
