/*
 * Follows a pass from purchase to display using only the SDK. The SDK is configured against the
 * stub server and a rider signs in by token. The user's details are fetched, and one single-ride
 * pass bought for this device lands in the pass cache. UsePassesActivity then starts with the
 * cached passes, and confirming its warning activates the pass. The screen then shows a V3Screen
 * full screen with the display kept on, and the cache holds one active pass.
 */
package co.tallato.sdk;

import static co.tallato.testsupport.Purchase.waitFor;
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
import android.view.WindowManager;

import co.tallato.testsupport.ShadowDeviceSurfaceView;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.tallato.TallatoServer;

/**
 * The SDK's own entry for using passes: passes bought through the SDK are cached, and
 * UsePassesActivity activates one on the ticketing server after the rider confirms, then shows it
 * with its moving image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = ShadowDeviceSurfaceView.class)
public class UsePassesActivityTest {

    /**
     * The account server's OAuth callback, passed as the redirect address.
     */
    private static final String REDIRECT = TallatoServer.BASE_URL + "/account/oauth2/callback";

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void aBoughtPassIsActivatedOnTheServerAndShownAsATicket() throws Exception {
        TallatoServer.setPaymentsAccepted(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both the API and the account addresses point at the stub server.
        TallatoSDK.setupEnvironment("TTC", "ttc-android-release", TallatoServer.BASE_URL, TallatoServer.BASE_URL + "/account", REDIRECT, false);
        TallatoSDK.initInBackground(app);
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(app, SignIn.token("rider", "transit-pass")));
        // Empties the cache so only the pass bought here is counted below.
        PassCacheDatabaseManager.getInstance(app).deleteDb();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the user's details name this app installation, which device passes are locked to
        final ArrayList<User> user = new ArrayList<>();
        new GetUserInfoRequest(activity, new GetUserInfoRequest.GetUserInfoRequestListener() {
            public void onGetUserInfoRequestSuccess(User u) { user.add(u); }
            public void onGetUserInfoRequestError(BMErrors e) { fail(e); }
        }, null).execute();
        waitFor(() -> !user.isEmpty());

        Order order = new Order(true, true);
        order.setQuantityForProduct(1, Tickets.products(activity, "type", "Single ride").get(0));
        // A device destination ties the pass to the installation that the user details name.
        order.setDestination("device");
        Tickets.answer(Tickets.order(activity, order, "paypal-nonce"), Passes.class);
        ArrayList<Pass> cached = PassCacheDatabaseManager.getInstance(app).getAllCachedPasses(Calendar.getInstance());
        assertEquals(1, cached.size());
        // The pass is bought but not yet used, so none is active.
        assertEquals(0, PassCacheDatabaseManager.getInstance(app).getActivePasses(Calendar.getInstance()).size());

        Intent intent = new Intent(app, UsePassesActivity.class).putExtra("passes", cached).putExtra("showBottomText", true);
        final UsePassesActivity use = Robolectric.buildActivity(UsePassesActivity.class, intent).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        // Confirming the warning starts the activation on the server.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ViewGroup content = use.findViewById(android.R.id.content);
        // Activation is asynchronous, so the test waits until a V3Screen has replaced the content
        // view.
        waitFor(() -> content.getChildCount() > 0 && content.getChildAt(0) instanceof V3Screen);

        assertTrue(content.getChildAt(0) instanceof V3Screen);
        assertFalse(use.isFinishing());
        // the ticket is shown full screen and keeps the screen on
        int flags = use.getWindow().getAttributes().flags;
        // Masking the flags compares only these two, since the window may carry others.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        Tickets.showsTicket(use, ((ViewGroup) use.findViewById(R.id.v3_body_layout)).getChildAt(0),
                ((ViewGroup) use.findViewById(R.id.v3_footer_layout)).getChildAt(0));
        // The server-confirmed use now shows in the cache as one active pass.
        assertEquals(1, PassCacheDatabaseManager.getInstance(app).getActivePasses(Calendar.getInstance()).size());
    }

    /**
     * Turns a request error into a test failure carrying the error text.
     */
    private static void fail(BMErrors errors) {
        throw new AssertionError(errors.toString());
    }
}
