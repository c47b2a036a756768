/*
 * Handles a permission check result from the dialog. It opens the AR activity with the dialog's
 * context, but only when every requested permission was granted.
 */
package de.talnolor.maps.view;

import de.talnolor.app.permission.PermissionCheckResultMap;
import de.talnolor.app.permission.PermissionCheckCallback;
import de.talnolor.framework.RouteHelper;

class DialogResultListener implements PermissionCheckCallback {

    final DefaultMapContentDialog dialog;

    DialogResultListener(DefaultMapContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(PermissionCheckResultMap result) {
        // A partial or full denial does nothing.
        if (result.allGranted()) {
            RouteHelper.openArActivity(dialog.getContext());
        }
    }

}
