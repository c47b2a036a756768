package de.talnolor.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import de.talnolor.utils.AppUtils;

/**
 * Rationale handler for the location permission. The dialog is shown on the main thread.
 */
public class LocationRationale implements RationaleHandler {

    /**
     * Package-private so LocationRationaleDialog can build its dialog from this context.
     */
    Context context;

    public LocationRationale(Context context) {
        this.context = context;
    }

    /**
     * The results are ignored; only fine location is considered.
     */
    @Override
    public boolean shouldShowRationale(PermissionCheckResultMap results) {
        // show rationale, only if this is an activity.
        if (context instanceof Activity) {
            return
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            (Activity) context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    );
        }

        return false;
    }

    @Override
    public void showRationale(PermissionCheckResultMap results, DismissCallback callback) {
        LocationRationaleDialog rationale = new LocationRationaleDialog(this, callback);
        // Posting to the main thread lets this be called from any thread; the callback runs later,
        // on dismiss.
        AppUtils.runOnMainThread(rationale);
    }

}
