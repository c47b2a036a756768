package co.tallato.testsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import co.tallato.V3ActivityContainer;
import co.tallato.sdk.AddCardRequest;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Card;
import co.tallato.sdk.GetProductsRequest;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.Product;
import co.tallato.sdk.TallatoSDK;
import co.tallato.torontotransitcommision.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Buys passes for the signed-in rider through the sdk's order request, reads them back from the server, and shows a ticket. */
public final class Tickets {

    private Tickets() {
    }

    /**
     * Buys quantity of the product with this label with a new card, paid (billing accepted by this
     * call), to the cloud or the device.
     */
    public static Passes buy(Activity activity, String label, int quantity, boolean toDevice) throws Exception {
        TallatoServer.setPaymentsAccepted(true);
        Product product = null;
        for (Product p : products(activity, null, null)) {
            if (p.getLabelName().equals(label)) product = p;
        }
        Order order = new Order(true, true);
        order.setQuantityForProduct(quantity, product);
        order.setAmountInCentsOnCard(order.getOrderAmount(), addCard(activity));
        order.setDestination(toDevice ? "device" : "cloud");
        return answer(order(activity, order, null), Passes.class);
    }

    /** The server's products (GetProductsRequest): all, or those whose key has the value. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Product> products(Activity activity, String key, String value) throws InterruptedException {
        ArrayList<Object> answers = new ArrayList<>();
        GetProductsRequest.GetProductsRequestListener listener = new GetProductsRequest.GetProductsRequestListener() {
            public void onGetProductsRequestSuccess(ArrayList<Product> p) { answers.add(p); }
            public void onGetProductsRequestError(BMErrors e) { answers.add(e); }
        };
        (key == null ? new GetProductsRequest(activity, listener, null, (String) null)
                : new GetProductsRequest(activity, listener, null, key, value)).execute();
        waitFor(() -> !answers.isEmpty());
        return answer(answers.get(0), ArrayList.class);
    }

    /** A new Visa card of the signed-in rider (AddCardRequest). */
    public static Card addCard(Activity activity) throws InterruptedException {
        ArrayList<Object> answers = new ArrayList<>();
        new AddCardRequest(activity, new AddCardRequest.AddCardRequestListener() {
            public void onAddCardRequestSuccess(Card card) { answers.add(card); }
            public void onAddCardRequestError(BMErrors errors) { answers.add(errors); }
        }, null, null, "4111 1111 1111 1111", "12", "2040", "123", "M5V 1A1").execute();
        waitFor(() -> !answers.isEmpty());
        return answer(answers.get(0), Card.class);
    }

    /**
     * Posts the order (ProcessOrderRequest), paid with the PayPal nonce or, with none, on the
     * order's cards; returns its answer, the Passes or the BMErrors.
     */
    public static Object order(Activity activity, Order order, String payPalNonce) throws InterruptedException {
        ArrayList<Object> answers = new ArrayList<>();
        ProcessOrderRequest.ProcessOrderRequestListener listener = new ProcessOrderRequest.ProcessOrderRequestListener() {
            public void onProcessOrderRequestSuccess(Passes p) { answers.add(p); }
            public void onProcessOrderRequestError(BMErrors e) { answers.add(e); }
        };
        (payPalNonce == null ? new ProcessOrderRequest(activity, listener, null, order)
                : new ProcessOrderRequest(activity, listener, null, order, payPalNonce, null, true)).execute();
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** The answer as the expected kind; another one (the BMErrors) fails with what it was. */
    public static <T> T answer(Object answer, Class<T> kind) {
        assertTrue("expected " + kind.getSimpleName() + " but the request answered " + answer, kind.isInstance(answer));
        return kind.cast(answer);
    }

    /** The signed-in rider's passes (data.passes) as the server has them now. */
    public static JSONArray serverPasses() throws Exception {
        URL url = new URL(TallatoServer.BASE_URL + "/passes?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken());
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("passes");
        }
    }

    /**
     * The ticket screen the intent opens: the rider confirms the activation warning, and the ticket
     * shows once its splash is gone.
     */
    public static V3ActivityContainer show(Intent started) throws InterruptedException {
        V3ActivityContainer ticket = Robolectric.buildActivity(V3ActivityContainer.class, started).setup().get();
        idle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View splash = ticket.findViewById(R.id.preactivationscreen);
        waitFor(() -> splash.getVisibility() == View.GONE);
        return ticket;
    }

    /**
     * Draws the ticket's body as its view draws itself until the moving image of the rider's pass
     * shows on it (its copies move in and out of the body).
     */
    public static void showsMovingImage(View body) throws Exception {
        int arrow = arrowColour();
        waitFor(() -> {
            Bitmap drawn = Bitmap.createBitmap(body.getWidth(), body.getHeight(), Bitmap.Config.ARGB_8888);
            body.draw(new Canvas(drawn));
            return shows(drawn, arrow);
        });
    }

    /** Whether the bitmap is the moving image of the rider's pass: it shows its arrow's colour. */
    public static boolean isMovingImage(Bitmap bitmap) throws Exception {
        return shows(bitmap, arrowColour());
    }

    /** The arrow's colour of today's moving image of the rider's first pass, as the server names it (the V3's colors[2]). */
    private static int arrowColour() throws Exception {
        JSONObject event = serverPasses().getJSONObject(0).getJSONArray("pass_events").getJSONObject(0).getJSONObject("event");
        return Color.parseColor(event.getJSONArray("v3").getJSONObject(0).getJSONArray("colors").getString(2));
    }

    private static boolean shows(Bitmap bitmap, int colour) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == colour) {
                return true;
            }
        }
        return false;
    }
}
