/*
 * Reports the outcome of sending a connection to the wear device. Success shows a short
 * confirmation snackbar on the details screen's root view; an error or an unavailable device shows
 * the same short error toast.
 */
package de.talnolor.ui.planner.actions;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.google.android.gms.common.api.Result;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;
import de.talnolor.wear.WearResultCallback;

class WearSendCallback implements WearResultCallback {
    final SendToWearClickListener sendStep;

    WearSendCallback(SendToWearClickListener sendStep) {
        this.sendStep = sendStep;
    }

    @Override
    public void onResult(Result result) {
        ViewUtils.makeSnackbarFromResource(this.sendStep.screen.rootView, R.string.haf_details_send_to_wear_confirm, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        // The message passed in is not displayed; the toast text comes from a fixed string
        // resource.
        Toast.makeText(this.sendStep.screen.getContext(), R.string.haf_error_connection_not_sent_to_wear, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnavailable() {
        Toast.makeText(this.sendStep.screen.getContext(), R.string.haf_error_connection_not_sent_to_wear, Toast.LENGTH_SHORT).show();
    }
}
