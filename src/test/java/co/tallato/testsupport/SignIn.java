package co.tallato.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.SplashActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a rider in through SignInActivity and the account server's page, as the app does; and, as
 * a rule, the ticketing tests' fixture: before each test the ticketing server replacement runs from
 * its data file and no rider is signed in (or the data file's rider is); after it the MainActivity
 * the test opened closes and the rider is signed out, since the sdk's account store outlives the
 * test while the server forgets its sign-ins.
 */
public final class SignIn extends ExternalResource {

    private final boolean rider;
    private ActivityController<MainActivity> main;

    private SignIn(boolean rider) {
        this.rider = rider;
    }

    public static SignIn signedOut() {
        return new SignIn(false);
    }

    /** The data file's rider, signed in through SignInActivity, with the user's details. */
    public static SignIn rider() {
        return new SignIn(true);
    }

    @Override
    protected void before() throws IOException, InterruptedException {
        TallatoServer.start();
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
        if (rider) {
            as("rider", "transit-pass");
            // the user's details (asked for by the sign-in) name this app installation
            Purchase.waitFor(() -> !TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().isEmpty());
        }
    }

    @Override
    protected void after() {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    /** Opens MainActivity, as the splash hands over to it; it closes after the test. */
    public MainActivity main() {
        return main(null);
    }

    public MainActivity main(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    /** Starts the app at SplashActivity and opens the MainActivity it hands over to. */
    public MainActivity fromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Purchase.settle();
        return main(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The MainActivity that main() opened. */
    public ActivityController<MainActivity> mainController() {
        return main;
    }

    /** SignInActivity's WebView (the only view in its content). */
    public static WebView webView(Activity signIn) {
        ViewGroup content = signIn.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    public static void as(String username, String password) throws IOException {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        new WebPage(webView(signIn)).open().submit("username", username, "password", password);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    }

    /** Signs the rider in on the SignInActivity the activity started, and hands the activity its result. */
    public static void riderFor(Activity activity) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        new WebPage(webView(signIn)).open().submit("username", "rider", "password", "transit-pass");
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** Signs in on the sdk's login page as its WebView would, and returns the token of the redirect. */
    public static String token(String username, String password) throws IOException {
        String state = UUID.randomUUID().toString();
        HttpURLConnection page = (HttpURLConnection) new URL(TallatoSDK.SDKUtility.getLoginUrl()
                + "&osi=" + TallatoSDK.SDKUtility.getDeviceOsi() + "&state=" + state).openConnection();
        page.setInstanceFollowRedirects(false);
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, page.getResponseCode());
        String location = page.getHeaderField("Location");
        assertTrue(location, location.startsWith(TallatoSDK.SDKUtility.getRedirectUri() + "#") && location.endsWith("state=" + state));
        return location.replaceAll(".*access_token=([^&]+).*", "$1");
    }
}
