package co.tallato.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shows one special API error (TallatoSDK.SDKUtility.handleSpecialErrors) as a dialog of its own.
 * EXTRA_KEY_DIALOG_TYPE: 0 SDK version out of date, 1 device lost or stolen, 2 time inconsistency,
 * 3 session expired. For 1 to 3 OK logs the user out. The activity always finishes with
 * RESULT_CANCELED, which the caller gets with request code TallatoSDK.SPECIAL_ERRORS.
 */
public class DialogActivity extends Activity {

    /**
     * True while the dialog is on screen, so a second special error does not open another one.
     */
    public static boolean active = false;

    private int dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogType = getIntent().getIntExtra("EXTRA_KEY_DIALOG_TYPE", -1);
        String message = getIntent().getStringExtra("EXTRA_KEY_DIALOG_MESSAGE");

        new MaterialDialog.Builder(this)
                .title(R.string.dialog_error)
                .content(message == null ? "" : message)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                        if (dialogType >= 1 && dialogType <= 3) {
                            TallatoSDK.logout(DialogActivity.this);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show().setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }
}
