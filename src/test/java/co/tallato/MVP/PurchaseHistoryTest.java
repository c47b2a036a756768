package co.tallato.MVP;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.PurchaseHistoryScreen;
import co.tallato.torontotransitcommision.View.ReceiptFragmentScreen;
import co.tallato.torontotransitcommision.View.UseTicketsScreen;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchase history from Settings: the rider's receipts, one receipt, and buying it again (declined
 * while billing answers unpaid, then made).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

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
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aReceiptFromThePurchaseHistoryIsBoughtAgain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Tickets.buy(activity, "Day pass", 2, false);
        TallatoServer.setPaymentsAccepted(false);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        ViewGroup rows = activity.findViewById(R.id.personalSettingsList);
        Tickets.waitFor(() -> row(rows, "Purchase History") != null);
        row(rows, "Purchase History").performClick();
        idle();
        assertTrue(container(activity) instanceof PurchaseHistoryScreen);
        RecyclerView receipts = activity.findViewById(R.id.purchaseHistoryRecView);
        Tickets.waitFor(() -> receipts.getChildCount() == 1);
        String reference = ((TextView) receipts.getChildAt(0).findViewById(R.id.refNumber)).getText().toString();

        receipts.getChildAt(0).performClick();
        idle();
        assertTrue(container(activity) instanceof ReceiptFragmentScreen);
        assertEquals(reference, ((TextView) activity.findViewById(R.id.receiptOrderNumber)).getText().toString());

        // billing declines: the error is shown and nothing is bought
        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        Tickets.waitFor(() -> {
            MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
            return shown.isShowing() && shown.getTitleView().getText().toString().equals(activity.getString(R.string.dialog_title_error));
        });
        assertEquals("The payment was declined.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(2, Tickets.serverPasses().length());

        TallatoServer.setPaymentsAccepted(true);
        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        Tickets.waitFor(() -> {
            MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
            return shown.isShowing() && shown.getTitleView().getText().toString().equals(activity.getString(R.string.purchase_complete));
        });
        assertEquals(4, Tickets.serverPasses().length());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(container(activity) instanceof UseTicketsScreen);
    }

    @Test
    public void withoutAnAgencyReceiptScreenAReorderEndsInTheOlderUseTickets() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Tickets.buy(activity, "Day pass", 1, false);
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new PurchaseHistoryViewImpl(), true);
        idle();
        RecyclerView receipts = activity.findViewById(R.id.purchaseHistoryRecView);
        Tickets.waitFor(() -> receipts.getChildCount() == 1);
        receipts.getChildAt(0).performClick();
        idle();
        assertEquals(ReceiptFragment.class, container(activity).getClass());

        activity.findViewById(R.id.receiptPurchaseAgainButton).performClick();
        confirm();
        Tickets.waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                .equals(activity.getString(R.string.purchase_complete)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(container(activity) instanceof UseTicketsViewImpl);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        Tickets.waitFor(() -> available.getAdapter() != null && available.getAdapter().getItemCount() > 0);
        assertEquals("Day pass", ((TextView) available.getChildAt(0).findViewById(R.id.ticketTitle)).getText().toString());
    }

    private static void confirm() {
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static View row(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.settingsItemText)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment container(Activity activity) {
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
