package co.tallato.MVP.View.settings.payment_methods;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.MVP.View.settings.SettingsItemView;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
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

import static co.tallato.testsupport.Purchase.addCard;
import static co.tallato.testsupport.Purchase.get;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settle;
import static co.tallato.testsupport.Purchase.snackbar;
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

    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
    }

    @Before
    public void signIn() throws Exception {
        TallatoServer.reset();
        SignIn.as("rider", "transit-pass");
    }

    @After
    public void closeMain() {
        main.pause().stop().destroy();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCardAddedFromTheMenuIsListedAndAWrongNumberShowsTheServersError() throws Exception {
        openPaymentMethods();
        waitFor(() -> activity.findViewById(R.id.emptyStateView).isShown());

        shadowOf(activity).clickMenuItem(R.id.add_new_card);
        settle();
        assertTrue(screen(activity, R.id.container) instanceof AddCard);
        type(R.id.creditCardNumberField, "4111111111111112");
        type(R.id.expirationField, "1230");
        type(R.id.cvvField, "123");
        type(R.id.zipCodeField, "M5V 2T6");
        type(R.id.cardNickname, "Blue card");
        activity.findViewById(R.id.saveCard).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals("The card number is not valid.", snackbar(activity));
        assertTrue(screen(activity, R.id.container) instanceof AddCard);

        type(R.id.creditCardNumberField, "4111111111111111");
        type(R.id.expirationField, "1230");
        type(R.id.cvvField, "123");
        activity.findViewById(R.id.saveCard).performClick();
        waitFor(() -> screen(activity, R.id.container) instanceof PaymentMethodsViewImpl && cards() != null && cards().getChildCount() == 1);
        assertEquals("Blue card", text(cards().getChildAt(0), R.id.cardTitle));
        assertEquals("Visa - *1111", text(cards().getChildAt(0), R.id.cardBody));
        assertEquals(1, get("/payment_methods").getAsJsonArray("cards").size());
    }

    @Test
    public void aSwipedCardCanBeKeptWithUndoOrDeleted() throws Exception {
        addCard("Blue card", "4111111111111111", "123");
        addCard("Red card", "5555555555554444", "321");
        openPaymentMethods();
        waitFor(() -> cards() != null && cards().getChildCount() == 2);
        settle();

        swipe(0);
        View undo = cards().getChildAt(0).findViewById(R.id.txt_undo);
        assertTrue(undo.isShown());
        tap(undo);
        assertTrue(!undo.isShown());
        assertEquals(2, get("/payment_methods").getAsJsonArray("cards").size());

        swipe(1);
        tap(cards().getChildAt(1).findViewById(R.id.txt_delete));
        waitFor(() -> cards().getChildCount() == 1);
        assertEquals("Blue card", text(cards().getChildAt(0), R.id.cardTitle));
        assertEquals(1, get("/payment_methods").getAsJsonArray("cards").size());
        assertEquals(activity.getString(R.string.card_removed), snackbar(activity));

        swipe(0);
        tap(cards().getChildAt(0).findViewById(R.id.txt_delete));
        waitFor(() -> activity.findViewById(R.id.emptyStateView).isShown());
        assertEquals(0, get("/payment_methods").getAsJsonArray("cards").size());
    }

    private void openPaymentMethods() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_settings, 0);
        settle();
        settingsRow(activity.findViewById(R.id.container), activity.getString(R.string.settings_payment_methods)).performClick();
        settle();
        assertTrue(screen(activity, R.id.container) instanceof PaymentMethodsViewImpl);
    }

    /** The settings row showing this title. */
    private static View settingsRow(View view, String title) {
        if (view instanceof SettingsItemView && text(view, R.id.settingsItemText, title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = settingsRow(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private RecyclerView cards() {
        return activity.findViewById(R.id.creditCardRecView);
    }

    /** Drags the card row sideways across most of the list's width. */
    private void swipe(int row) {
        RecyclerView list = cards();
        View card = list.getChildAt(row);
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 20 + step * list.getWidth() * 0.2f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20 + list.getWidth() * 0.8f, y, 0));
        settle();
    }

    /** A tap on the view, as the screen gets it. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean text(View row, int id, String expected) {
        View text = row.findViewById(id);
        return text instanceof TextView && expected.contentEquals(((TextView) text).getText());
    }
}
