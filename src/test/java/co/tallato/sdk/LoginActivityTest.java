/*
 * Signs in through LoginActivity's WebView against the stub account server, starting from the
 * signed-out state the SignIn rule gives. Correct credentials finish the activity with RESULT_OK
 * and leave the SDK logged in, and the user's details are fetched afterwards. A wrong password
 * leaves the activity open and the SDK signed out.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.webkit.WebView;

import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sdk's own sign-in, LoginActivity: its WebView shows the account server's page, and the
 * token of the page's redirect signs the rider in; the user's details follow.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void theLoginPageSignsTheRiderIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView view = SignIn.webView(login);
        // The first load must be the SDK's login URL, so the form submitted next belongs to the
        // account server's page.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(TallatoSDK.SDKUtility.getLoginUrl()));
        new WebPage(view).open().submit("username", "commuter", "password", "daily-ride");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(TallatoSDK.isLoggedIn());
        // User details load after sign-in without blocking, so the test polls until they appear.
        waitFor(() -> TallatoSDK.SDKUtility.getUserInfo() != null);
        assertEquals("commuter@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void aWrongPasswordKeepsThePageOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new WebPage(SignIn.webView(login)).open().submit("username", "commuter", "password", "wrong");

        assertFalse(login.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
    }
}
