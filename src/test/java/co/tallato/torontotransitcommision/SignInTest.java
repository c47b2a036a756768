package co.tallato.torontotransitcommision;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.webkit.WebView;

import co.tallato.Helpers.AppConstants;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.View.HomeScreen;
import co.tallato.torontotransitcommision.View.SettingsScreen;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.SignIn.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in and sign out from MainActivity's drawer: SignInActivity's WebView opens the account
 * server's sign-in page, and the token comes back in the redirect the page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
    }

    @Before
    public void signedOut() throws Exception {
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInFromTheDrawerStoresTheTokenAndShowsSignOut() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        idle();
        drawer.performIdentifierAction(R.id.nav_sign_in, 0);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(16, started.requestCode);

        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup();
        WebPage page = new WebPage(webView(signIn.get())).open();
        page.submit("username", "rider", "password", "transit-pass");

        assertTrue(signIn.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn.get()).getResultCode());
        assertTrue(TallatoSDK.isLoggedIn());

        assertEquals("", AppConstants.getCurrentUserEmail());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_in).isVisible());
        waitFor(() -> "rider@example.com".equals(AppConstants.getCurrentUserEmail()));
    }

    @Test
    public void aWrongOrEmptyPasswordShowsThePagesErrorAndStaysSignedOut() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebPage page = new WebPage(webView(signIn)).open();

        page.submit("username", "rider", "password", "wrong-pass");
        assertTrue(page.body(), page.body().contains("The user name or password is incorrect."));
        page.submit("username", "rider", "password", "");
        assertTrue(page.body(), page.body().contains("Enter your user name and password."));

        assertFalse(signIn.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
        page.submit("username", "rider", "password", "transit-pass");
        assertTrue(signIn.isFinishing());
        assertTrue(TallatoSDK.isLoggedIn());
    }

    @Test
    public void facebookAndGoogleSignInAreNotAvailableSoTheCodesFallbacksRun() throws Exception {
        // Facebook: the stand-in reports it is not available; with no earlier page to go back to,
        // SignInActivity ends with its code 106 and nothing is signed in
        SignInActivity facebook = Robolectric.buildActivity(SignInActivity.class).setup().get();
        new WebPage(webView(facebook)).open().follow("facebook");
        assertTrue(facebook.isFinishing());
        assertEquals(106, shadowOf(facebook).getResultCode());
        assertFalse(TallatoSDK.isLoggedIn());

        // Google: the sign-in hub finds no Play services (nothing here answers its intent) and
        // answers without an account; the password page stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SignInActivity google = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebPage page = new WebPage(webView(google)).open().follow("google");
        ShadowActivity.IntentForResult hubIntent = shadowOf(google).getNextStartedActivityForResult();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, hubIntent.intent).setup().get();
        assertTrue(hub.isFinishing());
        shadowOf(google).receiveResult(hubIntent.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertFalse(google.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());

        page.submit("username", "commuter", "password", "daily-ride");
        assertTrue(google.isFinishing());
        assertTrue(TallatoSDK.isLoggedIn());
    }

    @Test
    public void signOutFromTheDrawerGoesBackHomeSignedOut() throws Exception {
        SignIn.as("rider", "transit-pass");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_sign_out).isVisible());
        drawer.performIdentifierAction(R.id.nav_settings, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsScreen);

        drawer.performIdentifierAction(R.id.nav_sign_out, 0);
        idle();

        assertFalse(TallatoSDK.isLoggedIn());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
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
