/*
 * Positive-button handler for the contacts question. It saves the choice as allowed, reports
 * READ_CONTACTS as granted to the callback, and only then dismisses the dialog.
 */
package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */class ContactsAllowListener implements DialogInterface.OnClickListener {

    private final ContactsPermissions outer;
    private PermissionCheckCallback callback;

    /* package */ContactsAllowListener(ContactsPermissions outer, PermissionCheckCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.saveAddressAccess(true);
        PermissionCheckResultMap result = outer.buildResult(true);
        this.callback.onResult(result);
        dialog.dismiss();
    }

}
