/*
 * Shows an indeterminate, cancelable progress dialog while an NfcController waits for a tag, and
 * routes the parsed location to the caller's listener. The parser is built with an
 * InputResultListener that points back here, closes the dialog and reports the result with this
 * dialog's request code. Construction fails with NfcNotSupportedException when NFC is unavailable,
 * because the controller is created in the constructor.
 */
package de.talnolor.locinput;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.locinput.nfc.NfcController;
import de.talnolor.locinput.parser.NfcParserFactory;
import de.talnolor.search.callback.RequestCallback;

public class NfcInputDialog
{
    private Context context;

    RequestCallback resultListener;

    int requestCode;

    Dialog dialog;

    NfcController nfcController;

    public NfcInputDialog(AppContextProvider provider, RequestCallback listener, int requestCode)
    {
        this.context = provider.getContext();
        resultListener = listener;
        this.requestCode = requestCode;
        // The parser gets request code 0; the caller's code is kept in requestCode, and
        // InputResultListener adds it when reporting.
        nfcController = new NfcController(provider, NfcParserFactory.create(
                context, new InputResultListener(this), 0));
    }

    public void show()
    {
        // An open dialog is dismissed first, which also disables the controller before it is
        // enabled again.
        if (dialog != null)
        {
            dismiss();
        }
        nfcController.enable();
        dialog = createProgressDialog();
        dialog.show();
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        nfcController.disable();
    }

    private Dialog createProgressDialog()
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(context.getString(R.string.haf_nfc_input_message));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        return dialog;
    }
}
