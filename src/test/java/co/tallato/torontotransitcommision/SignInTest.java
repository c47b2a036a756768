/*
 * Drives sign-in and sign-out under Robolectric. MainActivity's drawer starts SignInActivity for a
 * result, and the test builds that activity from the recorded intent, submits its WebView form
 * through WebPage, then hands the result back to MainActivity and checks the drawer items. The
 * SignIn rule starts every test signed out, and TallatoSDK.isLoggedIn is the shared state each
 * test reads to see whether a login was stored. The social sign-in tests also take the Play
 * services path: they wait for the client to stop connecting, run the sign-in hub from its intent
 * and feed its answer back, one of them after the activity has been recreated.
 */
package co.tallato.torontotransitcommision;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import co.tallato.Helpers.AppConstants;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.View.HomeScreen;
import co.tallato.torontotransitcommision.View.SettingsScreen;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static co.tallato.testsupport.Purchase.drawer;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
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

    /**
     * JUnit makes a new rule instance for each test, so SignIn.signedOut gives every test a
     * signed-out start and a login made in one test can't make another test's isLoggedIn checks
     * pass.
     */
    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void signInFromTheDrawerStoresTheTokenAndShowsSignOut() throws Exception {
        MainActivity activity = fixture.main();
        Menu drawer = drawer(activity);
        idle();
        drawer.performIdentifierAction(R.id.nav_sign_in, 0);

        // Robolectric records activities started for a result instead of launching them. This
        // takes the next one MainActivity recorded, which must be SignInActivity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Pins the request code MainActivity passes when it starts sign-in. The later
        // receiveResult finds the pending request by this same intent and delivers the result
        // under that code.
        assertEquals(16, started.requestCode);

        // Built from the recorded intent so SignInActivity gets exactly what MainActivity sent.
        // setup runs create through resume.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup();
        WebPage page = new WebPage(webView(signIn.get())).open();
        // With the right password, SignInActivity finishes itself with RESULT_OK and the SDK holds
        // a login before MainActivity has heard anything.
        page.submit("username", "rider", "password", "transit-pass");

        assertTrue(signIn.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn.get()).getResultCode());
        assertTrue(TallatoSDK.isLoggedIn());

        // Checked before the result is delivered, so the email that shows up afterwards is known
        // to come from MainActivity's handling of the result and not from the sign-in page.
        assertEquals("", AppConstants.getCurrentUserEmail());
        // Robolectric does not pass results between activities on its own. This delivers RESULT_OK
        // to MainActivity, which swaps the drawer's sign-in item for sign-out.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_in).isVisible());
        // The email is filled in asynchronously, so the test polls for it instead of asserting
        // once.
        waitFor(() -> "rider@example.com".equals(AppConstants.getCurrentUserEmail()));
    }

    @Test
    public void aWrongOrEmptyPasswordShowsThePagesErrorAndStaysSignedOut() throws Exception {
        // Built with no starting intent, since this test checks only the page and the SDK and not
        // the caller.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebPage page = new WebPage(webView(signIn)).open();

        // A wrong password and then an empty one each leave the page's own error text in the body.
        // The body is also the failure message, so a mismatch shows what the page said.
        page.submit("username", "rider", "password", "wrong-pass");
        assertTrue(page.body(), page.body().contains("The user name or password is incorrect."));
        page.submit("username", "rider", "password", "");
        assertTrue(page.body(), page.body().contains("Enter your user name and password."));

        // Neither failure finishes the activity or logs in, and a correct submit on the same page
        // afterwards still succeeds, so an error does not leave the form stuck.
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
        // the Play services client answers on its own threads, and a tap while it still connects
        // starts nothing, as on a device: the tap waits for its answer
        GoogleApiClient client = ReflectionHelpers.getField(google, "mGoogleApiClient");
        // The client is read reflectively under the field name mGoogleApiClient, so renaming that
        // field breaks this test. The poll ends once connecting is over, whether the client
        // connected or failed.
        waitFor(() -> !client.isConnecting());
        WebPage page = new WebPage(webView(google)).open().follow("google");
        // The tap starts the sign-in hub for a result, and the test then runs the hub itself from
        // that intent.
        ShadowActivity.IntentForResult hubIntent = shadowOf(google).getNextStartedActivityForResult();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, hubIntent.intent).setup().get();
        // The hub finishes at once. Its result code and intent are passed back to SignInActivity
        // unchanged.
        assertTrue(hub.isFinishing());
        shadowOf(google).receiveResult(hubIntent.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // That answer carries no account, so SignInActivity stays open on the password page and
        // nothing is logged in.
        assertFalse(google.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());

        // The password form still works after the failed social attempt, here with a different
        // account.
        page.submit("username", "commuter", "password", "daily-ride");
        assertTrue(google.isFinishing());
        assertTrue(TallatoSDK.isLoggedIn());
    }

    @Test
    public void googlesAnswerReachesASignInActivityRecreatedWhileTheHubWasOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<SignInActivity> first = Robolectric.buildActivity(SignInActivity.class).setup();
        GoogleApiClient client = ReflectionHelpers.getField(first.get(), "mGoogleApiClient");
        // Same wait as before, so that the tap below reaches a client that has stopped connecting.
        waitFor(() -> !client.isConnecting());
        new WebPage(webView(first.get())).open().follow("google");
        ShadowActivity.IntentForResult hubIntent = shadowOf(first.get()).getNextStartedActivityForResult();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, hubIntent.intent).setup().get();

        // the screen turns while the hub is open: the activity is made anew, and the hub's answer
        // reaches it before onResume, as on a device
        Bundle state = new Bundle();
        // Saving state between pause and stop follows the device's order. The bundle is all that
        // is carried into the new instance.
        first.pause().saveInstanceState(state).stop().destroy();
        // The new instance is created from the saved state but stops short of resume, so the
        // result can be delivered in between.
        ActivityController<SignInActivity> again = Robolectric.buildActivity(SignInActivity.class)
                .create(state).start().restoreInstanceState(state).postCreate(state);
        // The result goes straight to the new instance under the original request code, because
        // the first instance is already destroyed.
        shadowOf(again.get()).callOnActivityResult(hubIntent.requestCode, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        again.resume().visible();
        // Receiving the answer in the recreated activity must not finish it or log in, since the
        // hub returned no account.
        assertFalse(again.get().isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
    }

    @Test
    public void signOutFromTheDrawerGoesBackHomeSignedOut() throws Exception {
        // Logs in before MainActivity is created, so the drawer starts out in its signed-in state.
        SignIn.as("rider", "transit-pass");
        MainActivity activity = fixture.main();
        Menu drawer = drawer(activity);
        assertTrue(drawer.findItem(R.id.nav_sign_out).isVisible());
        // Leaving the home screen first is what makes the return to HomeScreen after sign-out
        // something the test can observe.
        open(activity, R.id.nav_settings);
        assertTrue(screen(activity) instanceof SettingsScreen);

        open(activity, R.id.nav_sign_out);

        // One sign-out tap clears the SDK's login, switches back to home and brings back the
        // drawer's sign-in item.
        assertFalse(TallatoSDK.isLoggedIn());
        assertTrue(screen(activity) instanceof HomeScreen);
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
    }
}
