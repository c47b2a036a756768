/*
 * Tests MainActivity's settings screen both signed out and signed in. Signed out, it offers only
 * sign-in. Signed in, each account row opens an in-app web view at the account URL with the
 * sign-in's OAuth token, and WebPage then fetches that page from the server, because Robolectric's
 * WebView loads nothing. The last test opens the acknowledgements and signs out. Rows are found by
 * their visible title, so a renamed string changes which row a test clicks.
 */
package co.tallato.torontotransitcommision;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.View.HomeScreen;
import co.tallato.torontotransitcommision.View.SettingsScreen;

import com.mikepenz.aboutlibraries.ui.LibsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static co.tallato.testsupport.Purchase.drawer;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.settingsRow;
import static co.tallato.testsupport.Purchase.text;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen from MainActivity's drawer: signed out it offers sign-in, signed in its rows
 * open the account pages (with the token), the acknowledgements and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void signedOutSettingsSignInAndThenShowTheAccountRows() throws Exception {
        MainActivity activity = openSettings();
        SettingsScreen settings = (SettingsScreen) screen(activity);
        // Signed out, the personal list holds exactly one row: sign-in.
        assertEquals(Arrays.asList(activity.getString(R.string.signin)), titles(activity, R.id.personalSettingsList));

        row(activity, R.id.personalSettingsList, activity.getString(R.string.signin)).performClick();
        SignIn.riderFor(activity);

        // The rows change after sign-in, and there may be a delay, so the test waits until the
        // list has grown past the single sign-in row.
        waitFor(() -> titles(activity, R.id.personalSettingsList).size() > 1);
        assertEquals(Arrays.asList("Your Profile", "Change Password", "Ticket Storage", "Purchase History",
                "Payment Methods", "Notifications", "Social Networks", "Sign Out"), titles(activity, R.id.personalSettingsList));
        assertEquals("Robin Rider", ((TextView) settings.getView().findViewById(R.id.settingsUserName)).getText().toString());
        assertEquals("rider@example.com", ((TextView) settings.getView().findViewById(R.id.settingsUserEmail)).getText().toString());
        assertTrue(drawer(activity).findItem(R.id.nav_sign_out).isVisible());
    }

    @Test
    public void accountRowsOpenTheAccountPagesWithTheSignInsToken() throws Exception {
        // Signing in before the activity is built means the settings screen opens with the account
        // rows, and the token read next already exists.
        SignIn.as("rider", "transit-pass");
        String account = RuntimeEnvironment.getApplication().getString(R.string.production_account_url);
        String token = TallatoSDK.SDKUtility.getAuthToken();
        MainActivity activity = openSettings();
        // Each entry gives the row title, the path under the account URL, and a piece of text the
        // fetched page must contain.
        String[][] pages = {
                {"Your Profile", "/settings/basic", "Robin Rider"},
                {"Change Password", "/settings/password", "Current password"},
                {"Notifications", "/settings/notifications", "Email me about service changes"},
                {"Social Networks", "/settings/connections", "No social accounts are connected to rider."},
        };
        for (String[] page : pages) {
            row(activity, R.id.personalSettingsList, page[0]).performClick();
            idle();
            WebView view = (WebView) ((WebViewFragment) screen(activity)).getView();
            // Example: with path /settings/basic, the view must have been asked for the account
            // URL + "/settings/basic?oauth_token=" + the token.
            assertEquals(account + page[1] + "?oauth_token=" + token, shadowOf(view).getLastLoadedUrl());
            WebPage shown = new WebPage(view).open();
            assertEquals(200, shown.status());
            assertTrue(shown.body(), shown.body().contains(page[2]));
            // Going back to the settings screen lets the next row be found in its list.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }

        row(activity, R.id.moreInfoList, "Terms and Conditions").performClick();
        idle();
        WebView terms = (WebView) ((WebViewFragment) screen(activity)).getView();
        assertEquals(account + "/terms-conditions?oauth_token=" + token, shadowOf(terms).getLastLoadedUrl());
        assertEquals(200, new WebPage(terms).open().status());
    }

    @Test
    public void termsWithoutSignInAreAskedForWithTheClientId() throws Exception {
        MainActivity activity = openSettings();
        row(activity, R.id.moreInfoList, "Terms and Conditions").performClick();
        idle();
        WebView terms = (WebView) ((WebViewFragment) screen(activity)).getView();
        WebPage page = new WebPage(terms).open();
        // url() is the page finally shown after any redirects were followed, so this checks where
        // a signed-out request for the terms ends up.
        assertTrue(page.url(), page.url().endsWith("/terms-conditions?client_id=ttc-android-release"));
        assertEquals(200, page.status());
    }

    @Test
    public void acknowledgementsListTheLibrariesAndSignOutGoesHome() throws Exception {
        SignIn.as("rider", "transit-pass");
        MainActivity activity = openSettings();

        row(activity, R.id.moreInfoList, "Acknowledgments").performClick();
        idle();
        assertTrue(screen(activity) instanceof LibsFragment);
        // the app's header, then the libraries found in the app
        RecyclerView libraries = (RecyclerView) screen(activity).getView().findViewById(com.mikepenz.aboutlibraries.R.id.cardListView);
        // The adapter may not be set yet, so it is checked for null before its count is read.
        waitFor(() -> libraries.getAdapter() != null && libraries.getAdapter().getItemCount() > 1);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Sign Out must clear the SDK's session, go back to the home screen and put sign-in back
        // in the drawer.
        row(activity, R.id.personalSettingsList, "Sign Out").performClick();
        idle();
        assertFalse(TallatoSDK.isLoggedIn());
        assertTrue(screen(activity) instanceof HomeScreen);
        assertTrue(drawer(activity).findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer(activity).findItem(R.id.nav_sign_out).isVisible());
    }

    private MainActivity openSettings() {
        MainActivity activity = fixture.main();
        open(activity, R.id.nav_settings);
        assertTrue(screen(activity) instanceof SettingsScreen);
        return activity;
    }

    /**
     * Reads each child row's settingsItemText; it is also used as the failure message in row(),
     * where it shows which rows were there.
     */
    private static List<String> titles(Activity activity, int list) {
        ViewGroup rows = activity.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(text(rows.getChildAt(i), R.id.settingsItemText));
        }
        return titles;
    }

    /**
     * A missing title becomes a test failure that names the rows present, instead of a null click.
     */
    private static android.view.View row(Activity activity, int list, String title) {
        android.view.View row = settingsRow(activity, list, title);
        assertNotNull("no row " + title + " in " + titles(activity, list), row);
        return row;
    }
}
