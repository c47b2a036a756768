/*
 * Presents the PIN settings screen, storing the PIN through AppConstants and keeping the view's
 * switch in line with it. init sets the switch from whether a PIN is set. setPin and resetPIN open
 * MaterialDialog prompts whose callbacks write the new PIN, while removePIN stores 0 directly.
 * Every view update is guarded by isViewAttached, because dialog callbacks run later and the view
 * may no longer be there.
 */
package co.tallato.MVP.Presenter.settings.pin;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.pin.PinView;
import co.tallato.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class PinPresenterImpl extends MvpBasePresenter<PinView> implements PinPresenter {

    private static final String TAG = PinPresenterImpl.class.getSimpleName();

    @Override
    public void init() {
        // With no attached view this does nothing, so the switch keeps whatever state it had.
        if (isViewAttached()) {
            getView().setSwitchChecked(AppConstants.isPinSet());
        }
    }

    @Override
    public void setPin(Context context) {
        Log.d(TAG, "Setting a PIN.");

        // The dialog takes exactly four characters (inputRange 4 to 4, shown in red when out of
        // range) from a numeric keyboard. "1234" is only the hint, and false disallows empty
        // input, so the callback receives a four-digit string.
        new MaterialDialog.Builder(context)
                .title("Set PIN")
                .content(R.string.pin_dialog_body)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("1234", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The input has already passed the four-digit check, so parseInt sees only
                        // digits; for example, "4821" stores 4821.
                        AppConstants.setPinCode(Integer.parseInt(input.toString()));
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();

                if (isViewAttached()) {
                    getView().setSwitchChecked(false);
                }
            }
        })
                .show();
    }

    @Override
    public void removePIN() {
        Log.d(TAG, "Removing PIN.");
        // 0 is the value stored for no PIN; resetPIN also reads an empty current-PIN field as 0.
        AppConstants.setPinCode(0);
    }

    @Override
    public void resetPIN(Context context) {
        Log.d(TAG, "Resetting PIN.");

        // show() builds and displays the dialog and returns it, so its custom view and action
        // buttons can be wired below.
        final MaterialDialog resetPinDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.reset_pin_dialog, false)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .show();

        final View view = resetPinDialog.getCustomView();
        final MDButton positiveButton = resetPinDialog.getActionButton(DialogAction.POSITIVE);
        final MDButton negativeButton = resetPinDialog.getActionButton(DialogAction.NEGATIVE);

        // All field checks and button wiring are skipped if the dialog has no custom view.
        if (view != null) {
            final EditText currentPinTv = (EditText) view.findViewById(R.id.currentPinTv);
            final EditText newPinTv = (EditText) view.findViewById(R.id.newPinTv);

            // The button starts disabled and is enabled only once the new PIN field holds at least
            // four characters.
            positiveButton.setEnabled(false);

            newPinTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Length is the only check: 3 characters disables the button, and 4 or more
                    // enables it. The current-PIN field never affects the button.
                    if (s.length() < 4)
                        positiveButton.setEnabled(false); //Disable button
                    else
                        positiveButton.setEnabled(true);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // These listeners replace the buttons' click handling, so each handler closes the
            // dialog itself.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPinDialog.dismiss();
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPin = AppConstants.getPinCode();
                    int currentPinTvPIN;

                    // An empty current-PIN field counts as 0, the same value removePIN stores.
                    if(currentPinTv.getText().toString().isEmpty())
                        currentPinTvPIN = 0;
                    else
                        currentPinTvPIN = Integer.parseInt(currentPinTv.getText().toString());

                    // The mismatch check runs before the emptiness check, so "Cannot be empty" is
                    // reached only when the field is empty and the stored PIN is 0. For example,
                    // with 1234 stored and an empty field, the user sees "PIN mismatch.".
                    if (currentPinTvPIN != currentPin) {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("PIN mismatch.");
                    } else if (currentPinTv.getText().toString().isEmpty()) {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("Cannot be empty");
                    } else {
                        // The new PIN is saved and the dialog closed only when the entered current
                        // PIN equals the stored one. The new field has at least four characters
                        // here, because the button is enabled only then.
                        AppConstants.setPinCode(Integer.parseInt(newPinTv.getText().toString()));
                        resetPinDialog.dismiss();
                    }
                }
            });

        }
    }

    @Override
    public void registerAnalytics() {
        // Logs an Answers content-view event that identifies the PIN screen.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Pin Code Screen Entered")
                .putContentType("Pin Code Screen")
                .putContentId("PIN_CODE"));
    }
}
