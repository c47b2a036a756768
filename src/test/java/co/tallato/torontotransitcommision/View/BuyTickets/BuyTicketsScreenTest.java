/*
 * Drives the buy-tickets screen under Robolectric. Each test opens it from the drawer while signed
 * out, taps the plus and minus images in rows the adapters build, answers the product alert
 * dialogs and reads the cart rows and the buy button. The cart reflects the state those taps
 * change. The tests check row prices as quantity times unit price, the twenty-ticket cap, alerts
 * coming back once a product leaves the cart, and that buying while signed out waits for sign-in
 * before the confirm purchase screen.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.ConfirmPurchaseScreen;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static co.tallato.testsupport.Purchase.dialog;
import static co.tallato.testsupport.Purchase.openBuyTickets;
import static co.tallato.testsupport.Purchase.press;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settle;
import static co.tallato.testsupport.Purchase.snackbar;
import static co.tallato.testsupport.Purchase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Buy tickets from the drawer: the server's products, the cart (product alerts, quantities, the
 * row prices), and on to confirm purchase, signing in on the way when needed.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketsScreenTest {

    /**
     * A fresh rule per test, so every test starts signed out and a SignIn.as call inside one test
     * does not carry over to the next.
     */
    @Rule
    public final SignIn fixture = SignIn.signedOut();
    private MainActivity activity;

    @Before
    public void openBuyTicketsFromTheDrawer() throws Exception {
        // The helpers below all read this field, so it is set before any of them run.
        activity = fixture.main();
        openBuyTickets(activity);
    }

    @Test
    public void productsGoIntoTheCartAndOnToConfirmPurchaseWithTheirTotal() throws Exception {
        assertTrue(screen(activity) instanceof BuyTicketsScreenImpl);
        assertEquals("Adult single fare", text(row(products(), 0), R.id.tv_type));
        assertEquals("$3.25", text(row(products(), 0), R.id.tv_price));
        // Positions used in these tests: 0 adult single fare, 1 senior single fare, 3 day pass, 4
        // weekly pass.
        assertEquals("Day pass", text(row(products(), 3), R.id.tv_type));
        // an empty cart can't go on
        assertEquals(View.GONE, buyButton().getVisibility());

        // a product's first add shows its alert; going on adds it, later adds go straight in
        plus(0);
        assertEquals("Valid for two hours of travel in one direction.", dialog().getContentView().getText().toString());
        // Confirming the alert is what adds the product to the cart.
        press(DialogAction.POSITIVE);
        plus(3);
        press(DialogAction.POSITIVE);
        // The adult fare is already in the cart, so no dialog appears and its quantity goes
        // straight to 2.
        plus(0);
        assertNull(dialog());

        assertEquals(2, cart().getCount());
        // A row's price is quantity times unit price: 2 x $3.25 = $6.50.
        assertCartRow(0, "2", "Adult single fare", "$6.50");
        assertCartRow(1, "1", "Day pass", "$13.50");
        assertEquals(View.VISIBLE, buyButton().getVisibility());

        // removing every copy of the pass drops its row; emptying the cart hides the way on
        minus(1);
        assertEquals(1, cart().getCount());
        // The adult row is now row 0 with quantity 2, so two removals empty the cart.
        minus(0);
        minus(0);
        assertEquals(View.GONE, buyButton().getVisibility());

        // The cart was emptied, so each product shows its alert again and each add needs
        // confirming.
        plus(0);
        press(DialogAction.POSITIVE);
        plus(3);
        press(DialogAction.POSITIVE);
        // Signed in before tapping buy, so the tap goes straight on to confirm purchase.
        SignIn.as("rider", "transit-pass");
        buyButton().performClick();
        settle();

        assertTrue(screen(activity) instanceof ConfirmPurchaseScreen);
        // The total sums the rows: $3.25 + $13.50 = $16.75.
        assertEquals("Total: $16.75 CAD", ((TextView) activity.findViewById(R.id.footer_tv_total)).getText().toString());
    }

    @Test
    public void signedOutBuyingSignsInFirstThenConfirms() throws Exception {
        plus(0);
        press(DialogAction.POSITIVE);
        buyButton().performClick();
        // While signed out, the tap stays on the buy-tickets screen until sign-in is done.
        assertTrue(screen(activity) instanceof BuyTicketsScreenImpl);

        // Finishing sign-in for this activity lets the purchase carry on to confirm purchase
        // without a second tap. The total is the single adult fare.
        SignIn.riderFor(activity);
        settle();

        assertTrue(screen(activity) instanceof ConfirmPurchaseScreen);
        assertEquals("Total: $3.25 CAD", ((TextView) activity.findViewById(R.id.footer_tv_total)).getText().toString());
    }

    @Test
    public void cancellingAProductAlertAddsNothingAndTheAlertComesBack() throws Exception {
        plus(1);
        assertEquals("Riders 65 and over. Proof of age may be requested.", dialog().getContentView().getText().toString());
        // Cancelling leaves the cart empty, so the buy button stays hidden and the next tap asks
        // again.
        press(DialogAction.NEGATIVE);
        assertEquals(View.GONE, buyButton().getVisibility());

        plus(1);
        assertEquals("Riders 65 and over. Proof of age may be requested.", dialog().getContentView().getText().toString());
        press(DialogAction.POSITIVE);
        assertCartRow(0, "1", "Senior single fare", "$2.25");
        // once the last copy is removed, the next add asks again
        minus(0);
        plus(1);
        assertTrue(dialog() != null);
    }

    @Test
    public void anOrderHoldsAtMostTwentyTickets() throws Exception {
        plus(4);
        press(DialogAction.POSITIVE);
        // The first add went through the alert, so starting at 1 gives 19 more adds and 20 in all:
        // 20 x $43.75 = $875.00.
        for (int i = 1; i < 20; i++) {
            plus(4);
        }
        assertCartRow(0, "20", "Weekly pass", "$875.00");

        // A twenty-first add is refused with the max-order message and leaves the row as it was.
        plus(4);
        assertEquals(activity.getString(R.string.error_max_order_size), snackbar(activity));
        assertCartRow(0, "20", "Weekly pass", "$875.00");
        // Dropping to 19 and adding again reaches 20 with no alert and no error, since the product
        // never left the cart.
        minus(0);
        plus(4);
        assertCartRow(0, "20", "Weekly pass", "$875.00");
    }

    private ListView products() {
        return activity.findViewById(R.id.lv_product_list);
    }

    private ListView cart() {
        return activity.findViewById(R.id.lv_shopping_cart);
    }

    private View buyButton() {
        return activity.findViewById(R.id.btn_buy_tickets);
    }

    /**
     * Builds the product row fresh and clicks its plus image, then settles so the cart and any
     * dialog are up to date before the next check.
     */
    private void plus(int product) {
        row(products(), product).findViewById(R.id.iv_plus).performClick();
        settle();
    }

    /**
     * The index is the position in the cart, which shifts when an earlier row is dropped.
     */
    private void minus(int row) {
        row(cart(), row).findViewById(R.id.iv_minus).performClick();
        settle();
    }

    private void assertCartRow(int row, String quantity, String label, String price) {
        View view = row(cart(), row);
        assertEquals(quantity, text(view, R.id.tv_quantity));
        assertEquals(label, text(view, R.id.tv_type));
        assertEquals(price, text(view, R.id.tv_price));
    }

    /** The list's row at this position, as its adapter makes it. */
    private static View row(ListView list, int position) {
        // Passing null as the convertView makes the adapter build a new view from its current data
        // on every call, so a row fetched after a change shows the new values.
        return list.getAdapter().getView(position, null, list);
    }
}
