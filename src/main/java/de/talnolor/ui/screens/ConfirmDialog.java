/*
 * Wraps an AlertDialog that asks a yes/no question and reports the answer to a StateListener
 * together with a request code. A single ConfirmDialogListener serves the positive button, the
 * negative button and cancellation, so all three outcomes reach the same listener. The shorter
 * constructors take the title and button labels from string resources and delegate to the full
 * one. Nothing is displayed until show is called.
 */
package de.talnolor.ui.screens;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.main.StateListener;

public final class ConfirmDialog {

    private AlertDialog ad = null;

    public ConfirmDialog(Context cx, StateListener listener,
                         String title, String msg, final int requestCode,
                         String yesTxt, String noTxt) {
        // One handler instance for both buttons and cancel, so every outcome carries the same
        // request code back to the listener.
        ConfirmDialogListener handler =
                new ConfirmDialogListener(this, listener, requestCode);

        AlertDialog.Builder builder = new AlertDialog.Builder(cx);
        ad = builder
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yesTxt, handler)
                .setNegativeButton(noTxt, handler)
                .setOnCancelListener(handler)
                .create();
    }

    public ConfirmDialog(Context cx, StateListener listener, String msg,
                         final int requestCode) {
        this(cx,
                listener,
                cx.getResources().getString(R.string.haf_warning),
                msg,
                requestCode,
                cx.getResources().getString(R.string.haf_yes),
                cx.getResources().getString(R.string.haf_no)
        );
    }

    public ConfirmDialog(Context cx, StateListener listener, String title, String msg,
                         final int requestCode) {
        this(cx,
                listener,
                title,
                msg,
                requestCode,
                cx.getResources().getString(R.string.haf_yes),
                cx.getResources().getString(R.string.haf_no)
        );
    }

    public void show() {
        ad.show();
    }
}
