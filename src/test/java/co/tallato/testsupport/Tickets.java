package co.tallato.testsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadow.api.Shadow;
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
     * Waits until the ticket screen, as the device composes it, shows the body's colour with the
     * moving image of the rider's pass on it (its copies move in and out of the body) and the
     * footer's colour: the V3's colors[3], [2] and [4] as the server names them.
     */
    public static void showsTicket(Activity activity, View body, View footer) throws Exception {
        JSONArray colours = v3Colours();
        waitFor(() -> {
            Bitmap screen = screen(activity);
            return shows(screen, body, colours.optString(3)) && shows(screen, body, colours.optString(2))
                    && shows(screen, footer, colours.optString(4));
        });
    }

    /**
     * The activity's screen as the device composes it: what was last posted to each shown surface
     * (on black, where none was), under the window drawn from its root view.
     */
    public static Bitmap screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        postSurfaces(root, canvas);
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        canvas.drawBitmap(window, 0, 0, null);
        return screen;
    }

    private static void postSurfaces(View view, Canvas screen) {
        if (view instanceof SurfaceView && view.isShown()) {
            Bitmap posted = ((ShadowDeviceSurfaceView) Shadow.extract(view)).posted();
            if (posted != null) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                screen.drawBitmap(posted, at[0], at[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) postSurfaces(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    /** Whether the bitmap is the moving image of the rider's pass: it shows its arrow's colour. */
    public static boolean isMovingImage(Bitmap bitmap) throws Exception {
        return shows(bitmap, Color.parseColor(v3Colours().getString(2)));
    }

    /** The colours of today's moving image of the rider's first pass, as the server names them (the V3's colors). */
    private static JSONArray v3Colours() throws Exception {
        JSONObject event = serverPasses().getJSONObject(0).getJSONArray("pass_events").getJSONObject(0).getJSONObject("event");
        return event.getJSONArray("v3").getJSONObject(0).getJSONArray("colors");
    }

    /** Whether the colour shows on the screen where the view is. */
    private static boolean shows(Bitmap screen, View view, String colour) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shows(Bitmap.createBitmap(screen, at[0], at[1], view.getWidth(), view.getHeight()), Color.parseColor(colour));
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
