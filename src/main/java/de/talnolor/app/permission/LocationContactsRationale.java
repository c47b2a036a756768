/*
 * Rationale handler for location and contacts. It picks the permissions that are not granted and
 * for which Android says a rationale should be shown, then explains them together in one alert
 * dialog. shouldShowRationale and showRationale build this list the same way from the result map.
 * When the dialog closes, the callback receives true through LocationContactsDismissListener.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class LocationContactsRationale implements RationaleHandler {

    private Activity activity;

    public LocationContactsRationale(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResultMap results) {
        return !findRationalePermissions(results).isEmpty();
    }

    /**
     * A permission qualifies only if it is in the map, marked not granted, and
     * shouldShowRequestPermissionRationale returns true for it.
     */
    private List<String> findRationalePermissions(PermissionCheckResultMap results) {
        List<String> rationalePermissions = new ArrayList<>();
        for (String key : results.keySet()) {
            boolean isGranted = results.isGranted(key);
            // non-granted permissions could offer rationale.
            if (!isGranted) {
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, key);
                if (rationale) {
                    rationalePermissions.add(key);
                }
            }
        }
        return rationalePermissions;
    }

    @Override
    public void showRationale(PermissionCheckResultMap results, DismissCallback callback) {
        List<String> rationalePermissions = findRationalePermissions(results);

        // The OK button has no handler of its own; closing the dialog in any way runs the dismiss
        // listener, which calls the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                .setPositiveButton(R.string.haf_ok, null)
                .setOnDismissListener(new LocationContactsDismissListener(this, callback))
                .setTitle(R.string.haf_permission_appstart_rationale_title);

        SpannableStringBuilder message = new SpannableStringBuilder();
        // Location text comes first. The contacts section gets a blank-line separator only if
        // location text is already present, so contacts alone starts without a gap.
        if (rationalePermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            message.append(formatLabel(this.activity.getText(R.string.haf_permission_location_rationale_title)));
            message.append(this.activity.getText(R.string.haf_permission_location_rationale));
        }
        if (rationalePermissions.contains(Manifest.permission.READ_CONTACTS)) {
            if (message.length() > 0) {
                message.append(Html.fromHtml("<br><br>"));
            }
            message.append(formatLabel(this.activity.getText(R.string.haf_permission_contacts_rationale_title)));
            message.append(this.activity.getText(R.string.haf_permission_contacts_rationale));
        }
        // With no qualifying permissions the message stays empty, and the dialog is still shown.
        builder.setMessage(message);

        builder.create().show();
    }

    /**
     * Produces a bold "Label:" prefix followed by a space, which is placed before the explanation
     * text.
     */
    private CharSequence formatLabel(CharSequence label) {
        return Html.fromHtml("<b>" + label + ":</b> ");
    }

}
