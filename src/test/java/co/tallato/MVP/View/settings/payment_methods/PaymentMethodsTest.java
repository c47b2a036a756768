/*
 * Exercises the settings payment-methods screen: adding cards through the add-card form and
 * deleting them with a swipe. Each test creates its cards on the server first and only then opens
 * the screen through openPaymentMethods, so the first listing already holds them. The swipe and
 * tap helpers build raw MotionEvent sequences. Swipe sends them to the list and tap to the
 * window's decor view, and both settle afterwards. Results are checked in the RecyclerView rows
 * and in the server's "/payment_methods" cards.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static co.tallato.testsupport.Purchase.addCard;
import static co.tallato.testsupport.Purchase.get;
import static co.tallato.testsupport.Purchase.openSetting;
import static co.tallato.testsupport.Purchase.saveCard;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settle;
import static co.tallato.testsupport.Purchase.snackbar;
import static co.tallato.testsupport.Purchase.text;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment methods from Settings when signed in: the rider's cards, a card added through the
 * add-card form, and a card deleted by a swipe, with the undo that keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {

    @Rule
    public final SignIn fixture = SignIn.rider();
    /**
     * Set only by openPaymentMethods, so a test must call that helper before any view lookup.
     */
    private MainActivity activity;

    @Test
    public void aCardAddedFromTheMenuIsListedAndAWrongNumberShowsTheServersError() throws Exception {
        openPaymentMethods();
        // A rider with no cards gets the empty-state view instead of rows.
        waitFor(() -> activity.findViewById(R.id.emptyStateView).isShown());

        shadowOf(activity).clickMenuItem(R.id.add_new_card);
        settle();
        assertTrue(screen(activity) instanceof AddCard);
        // This number differs from the valid one below only in its last digit; the server's error
        // arrives as a snackbar and the form stays open for another try.
        saveCard(activity, "4111111111111112", "Blue card");
        waitFor(() -> snackbar(activity) != null);
        assertEquals("The card number is not valid.", snackbar(activity));
        assertTrue(screen(activity) instanceof AddCard);

        // Same nickname with a valid number: saving returns to the list with one row.
        saveCard(activity, "4111111111111111", "Blue card");
        waitFor(() -> screen(activity) instanceof PaymentMethodsViewImpl && cards() != null && cards().getChildCount() == 1);
        assertEquals("Blue card", text(cards().getChildAt(0), R.id.cardTitle));
        // The row shows the card type and the last four digits.
        assertEquals("Visa - *1111", text(cards().getChildAt(0), R.id.cardBody));
        assertEquals(1, get("/payment_methods").getAsJsonArray("cards").size());
    }

    @Test
    public void aSwipedCardCanBeKeptWithUndoOrDeleted() throws Exception {
        // Both cards exist before the screen opens; the later checks show Blue card at row 0.
        addCard("Blue card", "4111111111111111", "123");
        addCard("Red card", "5555555555554444", "321");
        openPaymentMethods();
        waitFor(() -> cards() != null && cards().getChildCount() == 2);
        // Lets the rows be laid out before swipe reads their positions.
        settle();

        swipe(0);
        View undo = cards().getChildAt(0).findViewById(R.id.txt_undo);
        // A swipe doesn't delete at once: the row offers undo and a delete button.
        assertTrue(undo.isShown());
        tap(undo);
        assertTrue(!undo.isShown());
        // Undo hides the offer and the server still holds both cards, so nothing was deleted while
        // undo was shown.
        assertEquals(2, get("/payment_methods").getAsJsonArray("cards").size());

        swipe(1);
        tap(cards().getChildAt(1).findViewById(R.id.txt_delete));
        // Deleting the second row removes it from the list and the server, leaving Blue card, and
        // shows the card-removed snackbar.
        waitFor(() -> cards().getChildCount() == 1);
        assertEquals("Blue card", text(cards().getChildAt(0), R.id.cardTitle));
        assertEquals(1, get("/payment_methods").getAsJsonArray("cards").size());
        assertEquals(activity.getString(R.string.card_removed), snackbar(activity));

        swipe(0);
        tap(cards().getChildAt(0).findViewById(R.id.txt_delete));
        // Deleting the last card brings the empty state back.
        waitFor(() -> activity.findViewById(R.id.emptyStateView).isShown());
        assertEquals(0, get("/payment_methods").getAsJsonArray("cards").size());
    }

    private void openPaymentMethods() throws Exception {
        // Starting the activity here rather than in a @Before means cards added earlier in the
        // test are on the server when the screen first loads.
        activity = fixture.main();
        openSetting(activity, activity.getString(R.string.settings_payment_methods));
        settle();
        assertTrue(screen(activity) instanceof PaymentMethodsViewImpl);
    }

    private RecyclerView cards() {
        return activity.findViewById(R.id.creditCardRecView);
    }

    /** Drags the card row sideways across most of the list's width. */
    private void swipe(int row) {
        RecyclerView list = cards();
        View card = list.getChildAt(row);
        // The row's vertical middle in the list's coordinates, since getTop is measured in the
        // parent that receives the events.
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        // The finger lands at x=20 and moves in four steps of a fifth of the width, 10 ms apart.
        // On a 1000 px list it passes 220, 420, 620 and 820, then lifts at 820 after 50 ms.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 20 + step * list.getWidth() * 0.2f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20 + list.getWidth() * 0.8f, y, 0));
        // Lets the swipe's animation and the row's new state apply before the caller looks for
        // undo or delete.
        settle();
    }

    /** A tap on the view, as the screen gets it. */
    private void tap(View view) {
        int[] at = new int[2];
        // Window coordinates are needed because the decor view routes the events down by
        // hit-testing; a 200 by 50 view at (100, 400) is tapped at (200, 425).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 20 ms after the press at the same point, so it counts as a plain click,
        // not a long press or drag.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
