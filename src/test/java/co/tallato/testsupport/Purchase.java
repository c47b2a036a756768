package co.tallato.testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.tallato.sdk.TallatoSDK;
import co.tallato.torontotransitcommision.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the ticketing tests share: running the main looper while the server answers, MainActivity's
 * screen, drawer and settings rows, the cart on buy tickets, the dialog and snackbar on screen, and
 * the signed-in rider's data on the ticketing server replacement.
 */
public final class Purchase {

    private Purchase() {
    }

    /** Runs the main looper until the condition holds; server answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets animations and posted work run out (a second of main-looper time). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen in MainActivity's container. */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps the drawer's item. */
    public static void open(Activity activity, int item) {
        drawer(activity).performIdentifierAction(item, 0);
        idle();
    }

    /** The row of this settings list (R.id.personalSettingsList or moreInfoList) showing the title, or null. */
    public static View settingsRow(Activity activity, int list, String title) {
        ViewGroup rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.settingsItemText))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens Settings from the drawer, then, once the rider's rows show, the row with this title. */
    public static void openSetting(Activity activity, String title) throws InterruptedException {
        open(activity, R.id.nav_settings);
        waitFor(() -> settingsRow(activity, R.id.personalSettingsList, title) != null);
        settingsRow(activity, R.id.personalSettingsList, title).performClick();
        idle();
    }

    /** Opens buy tickets from the drawer, once it lists the server's seven products. */
    public static ListView openBuyTickets(Activity activity) throws InterruptedException {
        drawer(activity).performIdentifierAction(R.id.nav_buy_tickets, 0);
        waitFor(() -> activity.findViewById(R.id.lv_product_list) != null
                && ((ListView) activity.findViewById(R.id.lv_product_list)).getCount() == 7);
        settle();
        return activity.findViewById(R.id.lv_product_list);
    }

    /** Buy tickets with two adult single fares ($6.50) in the cart; the fare's alert is accepted. */
    public static void twoAdultFares(Activity activity) throws InterruptedException {
        ListView products = openBuyTickets(activity);
        View adult = products.getAdapter().getView(0, null, products);
        adult.findViewById(R.id.iv_plus).performClick();
        settle();
        press(DialogAction.POSITIVE);
        adult.findViewById(R.id.iv_plus).performClick();
        settle();
    }

    /** Fills the add-card form (expiry 12/30, CVV 123, postal code M5V 2T6) as the rider types, and saves it. */
    public static void saveCard(Activity activity, String number, String nickname) {
        type(activity, R.id.creditCardNumberField, number);
        type(activity, R.id.expirationField, "1230");
        type(activity, R.id.cvvField, "123");
        type(activity, R.id.zipCodeField, "M5V 2T6");
        type(activity, R.id.cardNickname, nickname);
        activity.findViewById(R.id.saveCard).performClick();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        settle();
    }

    /** The dialog shown last, while it shows. */
    public static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    public static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        settle();
    }

    /** The text of the snackbar showing in the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    public static void snackbarAction(Activity activity) {
        View action = activity.findViewById(android.support.design.R.id.snackbar_action);
        action.performClick();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text the view and its descendants show, one per line. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The signed-in rider's data from the server: GET path (with the token), its "data". */
    public static JsonObject get(String path) throws IOException {
        return call("GET", path + (path.contains("?") ? "&" : "?") + "oauth_token=" + TallatoSDK.SDKUtility.getAuthToken(), null);
    }

    /** Saves a card for the signed-in rider on the server, as the add-card screen does. */
    public static String addCard(String nickname, String number, String cvv) throws IOException {
        JsonObject card = new JsonObject();
        card.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        card.addProperty("nickname", nickname);
        card.addProperty("card_number", number);
        card.addProperty("expiration_month", "12");
        card.addProperty("expiration_year", "2030");
        card.addProperty("cvv2", cvv);
        card.addProperty("billing_postal_code", "M5V 2T6");
        return call("POST", "/cards", card).getAsJsonObject("card").get("uuid").getAsString();
    }

    private static JsonObject call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(TallatoServer.BASE_URL + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new IOException(method + " " + path + ": " + status + " " + answer);
            }
            return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
