package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import co.tallato.R;
import co.tallato.testsupport.SignIn;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.tallato.TallatoServer;

/**
 * The sdk's request classes against the ticketing server replacement, with the sdk set up by the
 * app's start (co.tallato.App.onCreate, the "release" build's settings).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketingServerRequestsTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        assertTrue(TallatoSDK.isInitialized());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.production_api_url), TallatoSDK.SDKUtility.getBaseApiUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getProductsListsTheProductsOfTheDataFile() throws Exception {
        List<String> expected = new ArrayList<>();
        for (JsonElement product : JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/tallato-server/tallato-data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("products")) {
            expected.add(product.getAsJsonObject().get("label_name").getAsString());
        }

        List<String> names = new ArrayList<>();
        for (Product product : products()) {
            names.add(product.getLabelName());
        }
        assertEquals(expected, names);
    }

    @Test
    public void processOrderIsDeclinedWhileUnpaidAndMakesThePassesOnceBillingAccepts() throws Exception {
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(activity, SignIn.token("rider", "transit-pass")));
        Product dayPass = null;
        for (Product product : products()) {
            if (product.getLabelName().equals("Day pass")) dayPass = product;
        }
        assertNotNull(dayPass);
        AtomicReference<Object> added = new AtomicReference<>();
        new AddCardRequest(activity, new AddCardRequest.AddCardRequestListener() {
            public void onAddCardRequestSuccess(Card card) { added.set(card); }
            public void onAddCardRequestError(BMErrors errors) { added.set(errors); }
        }, null, null, "4111 1111 1111 1111", "12", "2040", "123", "M5V 1A1").execute();
        Card card = as(Card.class, await(added::get));
        Order order = new Order(true, true);
        order.setQuantityForProduct(2, dayPass);
        order.setAmountInCentsOnCard(order.getOrderAmount(), card);

        BMErrors declined = as(BMErrors.class, processOrder(order));
        assertEquals(24002, declined.getErrors().get(0).getCode());

        TallatoServer.setPaymentsAccepted(true);
        Passes passes = as(Passes.class, processOrder(order));
        assertEquals(2, passes.getPasses().size());
        for (Pass pass : passes.getPasses()) {
            assertEquals("Day pass", pass.getLabelName());
            assertEquals("USABLE", pass.getStatus());
        }
    }

    private List<Product> products() {
        AtomicReference<Object> result = new AtomicReference<>();
        new GetProductsRequest(activity, new GetProductsRequest.GetProductsRequestListener() {
            public void onGetProductsRequestSuccess(ArrayList<Product> products) { result.set(products); }
            public void onGetProductsRequestError(BMErrors errors) { result.set(errors); }
        }, null, (String) null).execute();
        @SuppressWarnings("unchecked")
        List<Product> products = as(ArrayList.class, await(result::get));
        return products;
    }

    private Object processOrder(Order order) {
        AtomicReference<Object> result = new AtomicReference<>();
        new ProcessOrderRequest(activity, new ProcessOrderRequest.ProcessOrderRequestListener() {
            public void onProcessOrderRequestSuccess(Passes passes) { result.set(passes); }
            public void onProcessOrderRequestError(BMErrors errors) { result.set(errors); }
        }, null, order).execute();
        return await(result::get);
    }

    /** The answer as the expected kind; an unexpected one (errors, or a success) fails with what it was. */
    private static <T> T as(Class<T> kind, Object answer) {
        assertTrue("expected " + kind.getSimpleName() + " but the request answered " + answer, kind.isInstance(answer));
        return kind.cast(answer);
    }

    private static Object await(Supplier<Object> result) {
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer from the request", result.get());
        return result.get();
    }
}
