package co.tallato.MVP;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import co.tallato.sdk.DialogActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.HomeScreen;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
import org.robolectric.shadows.ShadowDialog;

import stubs.tallato.TallatoServer;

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

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
        SignIn.as("rider", "transit-pass");
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anExpiredSessionIsShownThenSignsOutAndGoesHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // the server forgets its sign-ins, so the rider's token has expired there
        TallatoServer.reset();

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_use_tickets, 0);
        ShadowActivity.IntentForResult special = null;
        for (int i = 0; i < 200 && special == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            special = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(special);
        assertEquals(DialogActivity.class.getName(), special.intent.getComponent().getClassName());
        assertEquals(TallatoSDK.SPECIAL_ERRORS, special.requestCode);

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, special.intent).setup().get();
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(TallatoSDK.ResponseCode.getResultMessage(50020), shown.getContentView().getText().toString());
        shown.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());

        shadowOf(activity).receiveResult(special.intent, shadowOf(dialog).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
    }
}
