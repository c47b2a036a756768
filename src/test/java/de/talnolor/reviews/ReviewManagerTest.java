/*
 * Tests ReviewManager under a plain Application, so setup initializes the app's own singletons by
 * hand. One test feeds app-start and other events to the manager under low configured thresholds.
 * It checks when the prompt becomes due and that logging the prompt keeps it from coming back. The
 * other test answers the start prompt's dialogs, checks which activity each path launches, and
 * checks that the callback fires once per finished prompt.
 */
package de.talnolor.reviews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rating prompt: when the recorded app starts make it due, and where its answers lead (the
 * app's store page, a feedback e-mail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the plain Application from @Config, TalnolorApplication.initialize is called
        // directly, and the app theme is set on the context that the prompt's dialogs are built
        // on.
        TalnolorApplication.initialize(app);
        app.setTheme(R.style.AppTheme);
    }

    @Test
    public void thePromptIsDueAfterTheConfiguredStartsAndNotAgainForThisVersion() {
        AppConfig config = AppConfig.getInstance();
        config.setValue("SMARTREVIEW_MIN_APPSTARTS", "3");
        config.setValue("SMARTREVIEW_MIN_DAYS", "1");
        ReviewManager reviews = ReviewManager.getInstance(app);

        // Only events of type 1 are counted. With the threshold at 3, the first and second such
        // events return false and the third returns true.
        assertFalse(reviews.recordEvent(1));
        // other events don't count as starts
        assertFalse(reviews.recordEvent(2));
        assertFalse(reviews.recordEvent(1));
        assertTrue(reviews.recordEvent(1));

        // Once the prompt is logged as shown, neither shouldPrompt nor three more starts, enough
        // to reach the threshold again, make it due.
        reviews.logFeedbackPrompt();
        assertFalse(reviews.shouldPrompt());
        for (int i = 0; i < 3; i++) {
            assertFalse(reviews.recordEvent(1));
        }
    }

    @Test
    public void yesLeadsToTheStorePageAndNoToAFeedbackMail() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final int[] completed = {0};
        ReviewCallback callback = new ReviewCallback() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        };

        // Two positive answers end in a VIEW intent for this package's store details page and
        // exactly one callback.
        ReviewManager.showStartPrompt(activity, callback);
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
        assertEquals(1, completed[0]);

        // a mail app on the device
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        // Registering a handler for a SENDTO mailto intent gives the shadow package manager a mail
        // app to resolve for the feedback path.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO).setType("text/plain").setData(android.net.Uri.parse("mailto:")), mailApp);

        // A negative answer to the first dialog and a positive one to the second lead to a SENDTO
        // mail whose text contains "Model: ", and the callback count rises to 2.
        ReviewManager.showStartPrompt(activity, callback);
        answer(DialogInterface.BUTTON_NEGATIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"feedback@127.0.0.1"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model: "));
        assertEquals(2, completed[0]);
    }

    /**
     * Idling the main looper first lets the dialog from the previous step show. Idling again after
     * the click runs what the click posted, so the next dialog or started activity is there to
     * check.
     */
    private static void answer(int button) {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
