package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.tallato.TallatoServer;

/**
 * The SDK's own entry for using passes: passes bought through the SDK are cached, and
 * UsePassesActivity activates one on the ticketing server after the rider confirms, then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsePassesActivityTest {

    private static final String REDIRECT = TallatoServer.BASE_URL + "/account/oauth2/callback";

    private static String signIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TallatoServer.BASE_URL + "/account/oauth2/authorize?client_id=ttc-android-release&redirect_uri="
                + URLEncoder.encode(REDIRECT, "UTF-8") + "&response_type=token&state=s").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=rider&password=transit-pass".getBytes("UTF-8"));
        }
        String location = c.getHeaderField("Location");
        return location.substring(location.indexOf("access_token=") + 13, location.indexOf("&token_type"));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @After
    public void signOut() {
        // the sign-in outlives this test in the sdk's store, while the server forgets it on reset
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aBoughtPassIsActivatedOnTheServerAndShownAsATicket() throws Exception {
        TallatoServer.start();
        TallatoServer.reset();
        TallatoServer.setPaymentsAccepted(true);
        Application app = RuntimeEnvironment.getApplication();
        TallatoSDK.setupEnvironment("TTC", "ttc-android-release", TallatoServer.BASE_URL, TallatoServer.BASE_URL + "/account", REDIRECT, false);
        TallatoSDK.initInBackground(app);
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(app, signIn()));
        PassCacheDatabaseManager.getInstance(app).deleteDb();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the user's details name this app installation, which device passes are locked to
        final ArrayList<User> user = new ArrayList<>();
        new GetUserInfoRequest(activity, new GetUserInfoRequest.GetUserInfoRequestListener() {
            public void onGetUserInfoRequestSuccess(User u) { user.add(u); }
            public void onGetUserInfoRequestError(BMErrors e) { fail(e); }
        }, null).execute();
        waitFor(() -> !user.isEmpty());

        final ArrayList<ArrayList<Product>> products = new ArrayList<>();
        new GetProductsRequest(activity, new GetProductsRequest.GetProductsRequestListener() {
            public void onGetProductsRequestSuccess(ArrayList<Product> p) { products.add(p); }
            public void onGetProductsRequestError(BMErrors e) { fail(e); }
        }, null, "type", "Single ride").execute();
        waitFor(() -> !products.isEmpty());
        Order order = new Order(true, true);
        order.setQuantityForProduct(1, products.get(0).get(0));
        order.setDestination("device");
        final ArrayList<Passes> bought = new ArrayList<>();
        new ProcessOrderRequest(activity, new ProcessOrderRequest.ProcessOrderRequestListener() {
            public void onProcessOrderRequestSuccess(Passes p) { bought.add(p); }
            public void onProcessOrderRequestError(BMErrors e) { fail(e); }
        }, null, order, "paypal-nonce", null, true).execute();
        waitFor(() -> !bought.isEmpty());
        ArrayList<Pass> cached = PassCacheDatabaseManager.getInstance(app).getAllCachedPasses(Calendar.getInstance());
        assertEquals(1, cached.size());
        assertEquals(0, PassCacheDatabaseManager.getInstance(app).getActivePasses(Calendar.getInstance()).size());

        Intent intent = new Intent(app, UsePassesActivity.class).putExtra("passes", cached).putExtra("showBottomText", true);
        final UsePassesActivity use = Robolectric.buildActivity(UsePassesActivity.class, intent).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ViewGroup content = use.findViewById(android.R.id.content);
        waitFor(() -> content.getChildCount() > 0 && content.getChildAt(0) instanceof V3Screen);

        assertTrue(content.getChildAt(0) instanceof V3Screen);
        assertFalse(use.isFinishing());
        assertEquals(1, PassCacheDatabaseManager.getInstance(app).getActivePasses(Calendar.getInstance()).size());
    }

    private static void fail(BMErrors errors) {
        throw new AssertionError(errors.toString());
    }
}
