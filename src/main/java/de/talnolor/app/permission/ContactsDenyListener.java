/*
 * Negative-button handler for the contacts question. It saves the choice as denied, reports
 * READ_CONTACTS as not granted to the callback, and only then dismisses the dialog.
 */
package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */class ContactsDenyListener implements DialogInterface.OnClickListener {

    private final ContactsPermissions outer;
    private PermissionCheckCallback callback;

    /* package */ContactsDenyListener(ContactsPermissions outer, PermissionCheckCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.saveAddressAccess(false);
        PermissionCheckResultMap result = outer.buildResult(false);
        this.callback.onResult(result);
        dialog.dismiss();
    }

}
