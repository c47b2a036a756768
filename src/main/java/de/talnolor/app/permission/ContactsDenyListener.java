package de.talnolor.app.permission;

import android.content.DialogInterface;

/* package */class ContactsDenyListener implements DialogInterface.OnClickListener {

    private final ContactsPermissions outer;
    private ResultCallback2 callback;

    /* package */ContactsDenyListener(ContactsPermissions outer, ResultCallback2 callback) {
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
