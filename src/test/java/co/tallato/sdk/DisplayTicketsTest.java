/*
 * Buys one pass from the stub ticketing server and hands it to displayTickets, then drives the
 * ticket activity that call starts. The test confirms the warning dialog and checks that the HTML
 * ticket fragment is shown. It waits for the pass to be active in the cache, then decodes the
 * image carried by the page's last JavaScript call. Native graphics mode lets BitmapFactory decode
 * a real PNG. The SignIn rule supplies a signed-in rider.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.webkit.WebView;

import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sdk's own way to a ticket, TallatoSDK.SDKUtility.displayTickets: V3_Activity shows the
 * passes' HTML template, the use reaches the server and the page is handed the day's moving image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayTicketsTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void displayTicketsShowsTheTemplateAndUsesThePass() throws Exception {
        // The stub server declines orders until payments are accepted, so without this the order
        // would return errors instead of passes.
        TallatoServer.setPaymentsAccepted(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order(true, true);
        // The order is for a quantity of one of the first product the server lists.
        order.setQuantityForProduct(1, Tickets.products(activity, null, null).get(0));
        Passes bought = Tickets.answer(Tickets.order(activity, order, "paypal-nonce"), Passes.class);

        TallatoSDK.SDKUtility.displayTickets(activity, bought.getPasses());
        // displayTickets only records an intent. Building V3_Activity from that intent is what
        // runs the ticket screen.
        V3_Activity ticket = Robolectric.buildActivity(V3_Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // the template asks before a pass is used
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Fragment shown = ticket.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(String.valueOf(shown), shown instanceof V3_Html_ViewImpl);
        // The use reaches the pass cache asynchronously, so the test polls until exactly one pass
        // is active.
        waitFor(() -> PassCacheDatabaseManager.getInstance(activity).getActivePasses(Calendar.getInstance()).size() == 1);

        // the activated page's call: indicateActivation(passes, 'moving image', {})
        WebView page = ticket.findViewById(R.id.webView);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:indicateActivation("));
        String call = shadowOf(page).getLastLoadedUrl();
        // The Base64 PNG is the text between the last ,' and the closing ',{}). For example, in
        // indicateActivation(x,'AAA',{}) the substring is AAA.
        byte[] png = Base64.decode(call.substring(call.lastIndexOf(",'") + 2, call.lastIndexOf("',{})")), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // A null bitmap means the extracted text was not a decodable image.
        assertNotNull(image);
        assertTrue(Tickets.isMovingImage(image));
    }
}
