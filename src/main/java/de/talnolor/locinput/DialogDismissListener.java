package de.talnolor.locinput;

import android.content.DialogInterface;

/**
 * Stops listening for tags whenever the progress dialog goes away.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final NfcInputDialog owner;

    DialogDismissListener(NfcInputDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.nfcController.disable();
    }
}
