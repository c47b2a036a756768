/*
 * QR handler that reports no support; its show displays a fixed alert instead of scanning.
 */
package de.talnolor.locinput.qr;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.locinput.parser.InputParser;

class NotImplementedQrHandler extends QrHandler
{
    private Context context;

    NotImplementedQrHandler(AppContextProvider contextProvider,
            BaseDialogFragment fragment, InputParser callback)
    {
        super(contextProvider, fragment, callback);
        this.context = contextProvider.getContext();
    }

    @Override
    public boolean isSupported()
    {
        return false;
    }

    @Override
    public void show()
    {
        // The OK button has no listener, so tapping it only closes the alert.
        new AlertDialog.Builder(context).setTitle("D'oh!")
                .setMessage(R.string.haf_qr_not_implemented).setPositiveButton(
                R.string.haf_ok, null).show();
    }

}
