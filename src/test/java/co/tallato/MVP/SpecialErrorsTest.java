/*
 * Checks how an expired session is handled. After the stub server forgets every sign-in, opening
 * use tickets makes the sdk start DialogActivity for a result with TallatoSDK.SPECIAL_ERRORS. The
 * test builds that activity from the captured intent, presses its dialog's negative button, and
 * checks that it finishes and signs the rider out. Because the two activities are driven
 * separately, it then hands DialogActivity's result back to MainActivity itself and expects the
 * home screen with the sign-in item visible.
 */
package co.tallato.MVP;

import android.app.Activity;

import co.tallato.sdk.DialogActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.HomeScreen;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

import static co.tallato.testsupport.Purchase.drawer;
import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sdk's special errors: a session the server no longer knows is shown by DialogActivity, whose
 * OK signs out, and MainActivity goes home with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialErrorsTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    @Test
    public void anExpiredSessionIsShownThenSignsOutAndGoesHome() throws Exception {
        MainActivity activity = fixture.main();
        // the server forgets its sign-ins, so the rider's token has expired there
        TallatoServer.reset();

        open(activity, R.id.nav_use_tickets);
        // The start-for-result request comes asynchronously, so the loop polls up to 200 times, 20
        // ms apart (about four seconds). Each round runs the main looper and the loop stops at the
        // first captured intent.
        ShadowActivity.IntentForResult special = null;
        for (int i = 0; i < 200 && special == null; i++) {
            idle();
            Thread.sleep(20);
            special = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(special);
        assertEquals(DialogActivity.class.getName(), special.intent.getComponent().getClassName());
        assertEquals(TallatoSDK.SPECIAL_ERRORS, special.requestCode);

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, special.intent).setup().get();
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Compares against whatever message the sdk maps 50020 to, so the assertion does not
        // depend on the wording.
        assertEquals(TallatoSDK.ResponseCode.getResultMessage(50020), shown.getContentView().getText().toString());
        // On this error dialog the negative button both finishes DialogActivity and clears the
        // login, as the next two checks require.
        shown.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());

        // The result travels with the captured intent so MainActivity can match it to its
        // SPECIAL_ERRORS request; idle() then lets MainActivity act on it.
        shadowOf(activity).receiveResult(special.intent, shadowOf(dialog).getResultCode(), null);
        idle();
        // The dialog never set a result, so the result code is RESULT_CANCELED, and on that code
        // MainActivity returns home signed out.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertTrue(screen(activity) instanceof HomeScreen);
        assertTrue(drawer(activity).findItem(R.id.nav_sign_in).isVisible());
    }
}
