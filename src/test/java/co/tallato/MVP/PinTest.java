/*
 * Tests the PIN settings screen by placing PinViewImpl directly in MainActivity's container,
 * driving its switch and MaterialDialogs, and reading the result back from the PIN code stored in
 * AppConstants. The first test sets a PIN through the input dialog, then attempts a reset with a
 * wrong current PIN before the right one. The second starts with a PIN already stored and switches
 * it off. The stored PIN survives between tests, so the @After hook stores 0, the value the second
 * test expects after removal.
 */
package co.tallato.MVP;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.pin.PinViewImpl;
import co.tallato.MasterActivity;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static co.tallato.testsupport.Purchase.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PIN screen, opened into MainActivity's container as a settings row of an agency's app opens
 * it: switching it on asks for a PIN and keeps it; resetting asks for the current one first.
 */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @After
    public void noPin() {
        AppConstants.setPinCode(0);
    }

    @Test
    public void aPinIsSetAndResetWithTheCurrentOne() {
        MainActivity activity = fixture.main();
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new PinViewImpl(), true);
        idle();
        assertEquals("PIN Code", MasterActivity.toolbar.getTitle().toString());
        Switch pin = activity.findViewById(R.id.pinCodeSwitch);
        assertFalse(pin.isChecked());

        pin.setChecked(true);
        // Checking the switch shows the input dialog without a looper pass; getLatestDialog
        // returns the most recently shown dialog, which must be this one.
        MaterialDialog set = (MaterialDialog) ShadowDialog.getLatestDialog();
        set.getInputEditText().setText("4321");
        set.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(4321, AppConstants.getPinCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resetPinLL).getVisibility());

        // The same reset row that became visible after the PIN was set opens the reset dialog,
        // which holds two fields in its custom view.
        activity.findViewById(R.id.resetPinLL).performClick();
        // ButterKnife's click handler takes clicks again once the main looper runs
        idle();
        MaterialDialog reset = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText current = reset.getCustomView().findViewById(R.id.currentPinTv);
        EditText next = reset.getCustomView().findViewById(R.id.newPinTv);
        // A wrong current PIN, 1111 against the stored 4321, puts an error on the current field,
        // leaves 4321 stored and keeps the dialog open, which is why the same dialog is used again
        // below.
        current.setText("1111");
        next.setText("2468");
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("PIN mismatch.", current.getError().toString());
        assertEquals(4321, AppConstants.getPinCode());

        // Only the current field is corrected. The positive button then stores 2468 and dismisses
        // the dialog within the click itself, so no idle() is needed before the checks.
        current.setText("4321");
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2468, AppConstants.getPinCode());
        assertFalse(reset.isShowing());
    }

    @Test
    public void aSetPinStaysWhenTheScreenOpensAgainAndSwitchingOffRemovesIt() {
        // Stored before the activity starts, so the screen finds an existing PIN when it is built
        // and shows the switch checked.
        AppConstants.setPinCode(4321);
        MainActivity activity = fixture.main();
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new PinViewImpl(), true);
        idle();
        Switch pin = activity.findViewById(R.id.pinCodeSwitch);
        assertTrue(pin.isChecked());
        assertEquals(4321, AppConstants.getPinCode());

        // Unchecking takes effect at once, with no dialog: the stored code becomes 0 and the reset
        // row is hidden.
        pin.setChecked(false);
        assertEquals(0, AppConstants.getPinCode());
        assertEquals(View.GONE, activity.findViewById(R.id.resetPinLL).getVisibility());
    }
}
