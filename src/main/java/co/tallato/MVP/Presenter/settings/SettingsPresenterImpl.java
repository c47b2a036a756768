/*
 * Settings screen presenter. getSettingsOptions asks an attached view to build its two option
 * groups, and registerAnalytics logs a screen view. showPinDialog asks for a four-digit PIN and
 * compares it with the one in AppConstants. A wrong entry re-shows the dialog; the third wrong
 * entry counted by this presenter logs out through the SDK and stores 0 as the PIN. pinDialogCount
 * and triesLeft carry that count across dialog rounds.
 */
package co.tallato.MVP.Presenter.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.Toast;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.SettingsView;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SettingsPresenterImpl
        extends MvpBasePresenter<SettingsView>
        implements SettingsPresenter {
    /**
     * Wrong entries so far; neither this nor triesLeft is reset anywhere in this class, so counts
     * carry over between calls to showPinDialog for as long as this presenter lives.
     */
    private int pinDialogCount = 0;
    /**
     * Moves in step with pinDialogCount, so the two always sum to 3; it is only used to build the
     * warning toast text.
     */
    private int triesLeft = 3;

    @Override
    public void getSettingsOptions() {
        // Both option groups are set only when a view is attached; with no view the call does
        // nothing.
        if (isViewAttached()) {
            getView().setMoreInfoSettingsOptions();
            getView().setPersonalSettingsOptions();
        }
    }
    /*
     * Logout if 3 wrong entry PIN
     */
    @Override
    public void showPinDialog(final Context context) {
        // The caller's context builds the dialog, shows both toasts and is handed to logout.
        new MaterialDialog.Builder(context)
                .title(R.string.enter_pin)
                .content(R.string.pin_to_continue)
                .positiveText(R.string.dialog_continue)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .cancelable(false)
                .input("Confirm PIN", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Compares as integers, so leading zeros are ignored: a stored PIN of 123
                        // matches the input "0123".
                        if (AppConstants.getPinCode() == Integer.parseInt(input.toString())) {
                            dialog.dismiss();
                        } else {
                            pinDialogCount++;
                            triesLeft = triesLeft - 1;
                            // Trace from a fresh presenter: first miss gives count 1 and 2 tries
                            // left, second gives 2 and 1, third reaches 3 and logs out instead of
                            // showing the dialog again.
                            if (pinDialogCount == 3) {
                                TallatoSDK.logout(context);
                                Toast.makeText(context, "Entered incorrect PIN 3 times. You have been logged out.", Toast.LENGTH_SHORT).show();
                                // After logout the stored PIN is set to 0.
                                AppConstants.setPinCode(0);
                            } else {
                                String toastString = "Incorrect PIN. You have " + triesLeft + " more tries left.";
                                Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();

                                // The recursive call builds a fresh dialog that shares the same
                                // counters, repeating until the PIN matches or the third miss.
                                showPinDialog(context);
                            }
                        }
                    }
                }).show();
    }

    /*
     *  Register Analytics
     */
    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Settings Screen Entered")
                .putContentType("Settings Screen")
                .putContentId("SETTINGS"));
    }
}
