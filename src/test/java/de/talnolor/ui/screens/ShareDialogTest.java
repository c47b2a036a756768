/*
 * Tests that the share dialog on a connection's details starts an SMS or an e-mail intent that
 * carries the connection. Both tests go through share. It opens the details, clicks the export
 * button, presses one dialog button and returns the next activity intent that Robolectric
 * recorded. The mail test then launches a second app instance with the link found in the mail
 * text, to check that it reopens the same connection. The stub server is started once for the
 * class, before any screen asks it for data.
 */
package de.talnolor.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.utils.TalnolorTextFormat;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.talnolor.TalnolorServer;

/**
 * Sharing a connection from its details: the share button's dialog hands it to a messaging app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    /** Shares tomorrow's 10:00 ride from Union to Queen from its details with the dialog's button; returns what it started. */
    private static Intent share(TalnolorApp app, int button) {
        // The value 1000 is the same time value the SMS test formats as the departure time.
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        details.getView().findViewById(R.id.button_export).performClick();
        // Idling runs the work the click posted, so the dialog exists before getLatestDialog reads
        // it.
        AppScreens.idle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button argument is a view id inside the dialog, such as R.id.button_sms or
        // R.id.button_email.
        dialog.findViewById(button).performClick();
        AppScreens.idle(50);
        // The dialog closing shows that the button both dismissed it and acted.
        assertFalse(dialog.isShowing());
        // The intent is taken from the app's queue of started activities, so one call reads one
        // start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theShareButtonSendsTheConnectionAsATextMessage() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        Intent sms = share(app, R.id.button_sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // An SMS address with no number leaves the recipient for the user to choose.
        assertEquals("smsto:", sms.getDataString());
        // The times are formatted with the app's own formatter instead of being written as
        // literals, so the expected text follows how the app prints times; 1003 is the arrival
        // value three above the departure.
        String dep = TalnolorTextFormat.formatTimeValue(app, 1000, false);
        String arr = TalnolorTextFormat.formatTimeValue(app, 1003, false);
        assertEquals("From Union (Line 1 Yonge-University, dep. " + dep + ", pl. 1) to Queen (arr. " + arr + ", pl. 1)",
                sms.getStringExtra("sms_body").trim());
    }

    @Test
    public void theMailCarriesTheLinkThatOpensTheConnectionInTheApp() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        // The started intent wraps the mail in EXTRA_INTENT, so it is unwrapped before its text is
        // read.
        Intent mail = share(app, R.id.button_email).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The \S+ takes the vh value up to the first whitespace, so link.group() is the whole
        // link.
        Matcher link = Pattern.compile("cityrail://import\\?mode=conrec&vh=\\S+").matcher(text);
        assertTrue(text, link.find());

        // the link, tapped in the mail, opens the connection's details in the app
        TalnolorApp opened = AppScreens.launch(TalnolorApp.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()))).get();
        // The screen can appear before the connection loads, so the test waits until Queen is
        // shown instead of checking at once.
        AppScreens.waitFor(() -> opened.getCurrentScreen() instanceof ConnectionDetailsFragment
                && AppScreens.textLine(opened.getCurrentScreen().getView()).contains("|Queen|"));
        String shown = AppScreens.textLine(opened.getCurrentScreen().getView());
        assertTrue(shown, shown.contains("|Union|") && shown.contains("|Queen|"));
    }
}
