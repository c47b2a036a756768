/*
 * Exercises the SDK's request classes against the stub ticketing server, using the SDK as the
 * app's start configured it, which setUp verifies. One test compares the product list with the
 * stub's data file. Others walk an order from declined to paid and post raw orders through both
 * Retrofit clients. The last checks that a pass use queued during a batch send stays queued. Tests
 * that order sign in with a token from SignIn, since the rule starts each one signed out.
 */
package co.tallato.sdk;

import static co.tallato.testsupport.Purchase.waitFor;
import static co.tallato.testsupport.Tickets.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import co.tallato.R;
import co.tallato.sdk.Api.RestService;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // The base URL must be the production_api_url string resource, the value the app's start
        // set.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.production_api_url), TallatoSDK.SDKUtility.getBaseApiUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getProductsListsTheProductsOfTheDataFile() throws Exception {
        List<String> expected = new ArrayList<>();
        // The expected names are read from the stub's data file, relative to the working
        // directory, in file order.
        for (JsonElement product : JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/tallato-server/tallato-data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("products")) {
            expected.add(product.getAsJsonObject().get("label_name").getAsString());
        }

        List<String> names = new ArrayList<>();
        for (Product product : Tickets.products(activity, null, null)) {
            names.add(product.getLabelName());
        }
        // Comparing lists also checks order, so the SDK must keep the file's product order.
        assertEquals(expected, names);
    }

    @Test
    public void processOrderIsDeclinedWhileUnpaidAndMakesThePassesOnceBillingAccepts() throws Exception {
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(activity, SignIn.token("rider", "transit-pass")));
        Product dayPass = null;
        for (Product product : Tickets.products(activity, null, null)) {
            if (product.getLabelName().equals("Day pass")) dayPass = product;
        }
        assertNotNull(dayPass);
        Order order = new Order(true, true);
        order.setQuantityForProduct(2, dayPass);
        // The whole order amount is put on one card added through the stub.
        order.setAmountInCentsOnCard(order.getOrderAmount(), Tickets.addCard(activity));

        BMErrors declined = answer(Tickets.order(activity, order, null), BMErrors.class);
        // Payments are not accepted yet, so the stub declines with error 24002.
        assertEquals(24002, declined.getErrors().get(0).getCode());

        TallatoServer.setPaymentsAccepted(true);
        // The same order sent again after payments are accepted yields two passes, one per unit of
        // quantity.
        Passes passes = answer(Tickets.order(activity, order, null), Passes.class);
        assertEquals(2, passes.getPasses().size());
        for (Pass pass : passes.getPasses()) {
            assertEquals("Day pass", pass.getLabelName());
            assertEquals("USABLE", pass.getStatus());
        }
    }

    @Test
    public void theRetrofitOrderCallsPostAnOrderAndHandBackItsPasses() throws Exception {
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(activity, SignIn.token("rider", "transit-pass")));
        TallatoServer.setPaymentsAccepted(true);
        Product product = Tickets.products(activity, null, null).get(0);
        // A raw order body holding the token, one item of quantity one, and one card payment of
        // the product's sale price.
        JSONObject order = new JSONObject()
                .put("oauth_token", TallatoSDK.SDKUtility.getAuthToken())
                .put("items", new JSONArray().put(new JSONObject().put("product_uuid", product.getUuid()).put("qty", 1)))
                .put("payments", new JSONArray().put(new JSONObject().put("card_uuid", Tickets.addCard(activity).getUuid())
                        .put("cvv2", "123").put("amount", product.getSalePrice())));

        // put replaces trace_number on the same object, so each call sends its own value.
        // RestClient's reply is read as raw body text.
        assertTrue(RestClient.get().processOrder(order.put("trace_number", "api")).execute().body().string().contains("\"passes\""));
        // RestService is set up before its first use here. Its processOrder reply is parsed JSON
        // whose data holds passes.
        RestService.setupRestClient();
        assertTrue(RestService.get().processOrder(order.put("trace_number", "upe")).execute().body().getAsJsonObject("data").has("passes"));
    }

    @Test
    public void aPassUseQueuedWhileTheBatchIsOnItsWayStaysQueued() throws Exception {
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(activity, SignIn.token("rider", "transit-pass")));
        String token = TallatoSDK.SDKUtility.getAuthToken();
        LocalPassUseDatabaseManager queue = LocalPassUseDatabaseManager.getInstance(activity);
        // Queues a use of pass-a. The insert returns true on success.
        assertTrue(queue.insertRowIntoQueuedPassUsesTable("pass-a", "event-1", token, "2026-08-01T10:00:00Z", "43.6", "-79.3"));
        // Starts a batch send that holds pass-a.
        new SendBatchPassUsesRequest(activity).execute();
        // used while the batch holding pass-a is on its way; this sync does nothing as one runs
        assertTrue(queue.insertRowIntoQueuedPassUsesTable("pass-b", "event-1", token, "2026-08-01T10:01:00Z", "43.6", "-79.3"));
        // Started while the first batch is still in progress.
        new SendBatchPassUsesRequest(activity).execute();
        // Once the first batch finishes, only pass-b, which was never sent, should remain queued.
        waitFor(() -> !TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress());

        // getData returns a list of cursors. The first one holds this query's rows.
        Cursor left = queue.getData("SELECT passuuid FROM QueuedPassUses").get(0);
        assertNotNull(left);
        assertEquals(1, left.getCount());
        assertEquals("pass-b", left.getString(0));
        // Closes the cursor to release its database resources.
        left.close();
    }
}
