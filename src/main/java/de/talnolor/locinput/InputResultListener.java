/*
 * Forwards a parsed location to the owning NfcInputDialog's listener after closing its progress
 * dialog.
 */
package de.talnolor.locinput;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class InputResultListener implements RequestCallback
{
    final NfcInputDialog owner;

    InputResultListener(NfcInputDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(Location2 location, int result)
    {
        if (owner.dialog != null)
        {
            owner.dialog.dismiss();
        }
        // The result argument is dropped, and the owner's request code is passed on instead.
        owner.resultListener.onResult(location, owner.requestCode);
    }
}
