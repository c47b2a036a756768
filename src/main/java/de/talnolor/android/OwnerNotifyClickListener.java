/*
 * Dialog click listener that, for any button, marks the pending message acknowledged and wakes
 * every thread waiting on the owner's lock.
 */
package de.talnolor.android;

import android.content.DialogInterface;

class OwnerNotifyClickListener implements DialogInterface.OnClickListener {
    final MessageBoxRunnable owner;

    OwnerNotifyClickListener(MessageBoxRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (owner.lock) {
            JNICallback.messageAcknowledged = true;
            owner.lock.notifyAll();
        }
    }
}
