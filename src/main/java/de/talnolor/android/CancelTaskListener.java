/*
 * Dialog cancel listener that cancels the HttpRequester it holds, so cancelling the loading dialog
 * stops the request.
 */
package de.talnolor.android;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

final class CancelTaskListener implements DialogInterface.OnCancelListener {

    final HttpRequester task;

    CancelTaskListener(HttpRequester searchTask) {
        this.task = searchTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
