package co.tallato.MVP;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.tallato.V3ActivityContainer;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.GetProductsRequest;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.Product;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.UseTicketsScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Use tickets from MainActivity's drawer: the rider's bought passes are listed, one is moved to the
 * activation cart and activated, which opens the V3 ticket screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UseTicketsTest {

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
    public void boughtPassesAreListedAndActivatingOneOpensTheTicket() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        buy(activity, "Day pass", 2);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_use_tickets, 0);
        idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof UseTicketsScreen);
        RecyclerView available = activity.findViewById(R.id.availableTicketsRecView);
        waitFor(() -> available.getChildCount() == 1);
        View row = available.getChildAt(0);
        assertEquals("Day pass", ((TextView) row.findViewById(R.id.ticketTitle)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.ticketCount)).getText().toString());

        row.findViewById(R.id.llUseTicketItem).performClick();
        idle();
        RecyclerView cart = activity.findViewById(R.id.activationCartRecView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activationCart).getVisibility());
        assertEquals(1, cart.getAdapter().getItemCount());

        activity.findViewById(R.id.activateTicketsBtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(V3ActivityContainer.class.getName(), started.getComponent().getClassName());
    }

    private static void buy(MainActivity activity, String label, int quantity) throws Exception {
        TallatoServer.setPaymentsAccepted(true);
        ArrayList<Object> answers = new ArrayList<>();
        new GetProductsRequest(activity, new GetProductsRequest.GetProductsRequestListener() {
            public void onGetProductsRequestSuccess(ArrayList<Product> p) { answers.add(p); }
            public void onGetProductsRequestError(BMErrors e) { answers.add(e); }
        }, null, (String) null).execute();
        waitFor(() -> !answers.isEmpty());
        Product product = null;
        for (Product p : (ArrayList<Product>) answers.get(0)) {
            if (p.getLabelName().equals(label)) product = p;
        }
        Order order = new Order(true, true);
        order.setQuantityForProduct(quantity, product);
        answers.clear();
        new ProcessOrderRequest(activity, new ProcessOrderRequest.ProcessOrderRequestListener() {
            public void onProcessOrderRequestSuccess(Passes p) { answers.add(p); }
            public void onProcessOrderRequestError(BMErrors e) { answers.add(e); }
        }, null, order, "paypal-nonce", null, true).execute();
        waitFor(() -> !answers.isEmpty());
        assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof Passes);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
