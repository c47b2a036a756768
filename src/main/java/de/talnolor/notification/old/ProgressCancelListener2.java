package de.talnolor.notification.old;

import android.content.DialogInterface;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener {

    final CreateConnectionPushProgressDialogTask parent;

    ProgressCancelListener2(CreateConnectionPushProgressDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // requestHandle is read at cancel time, so the latest save is cancelled. Before any save
        // has started, nothing happens.
        if (parent.screen.requestHandle != null) {
            parent.screen.requestHandle.cancel();
        }
    }

}
