package co.tallato.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.tallato.testsupport.Tickets;
import co.tallato.testsupport.WebPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.tallato.TallatoServer;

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

    @After
    public void signOut() {
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLoginPageSignsTheRiderIn() throws Exception {
        TallatoServer.start();
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(TallatoSDK.SDKUtility.getLoginUrl()));
        new WebPage(view).open().submit("username", "commuter", "password", "daily-ride");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(TallatoSDK.isLoggedIn());
        Tickets.waitFor(() -> TallatoSDK.SDKUtility.getUserInfo() != null);
        assertEquals("commuter@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());
    }

    @Test
    public void aWrongPasswordKeepsThePageOpen() throws Exception {
        TallatoServer.start();
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        new WebPage(view).open().submit("username", "commuter", "password", "wrong");

        assertFalse(login.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
    }
}
