package co.tallato.testsupport;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.tallato.SignInActivity;

import java.io.IOException;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signs a rider in through SignInActivity and the account server's page, as the app does. */
public final class SignIn {

    private SignIn() {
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
}
