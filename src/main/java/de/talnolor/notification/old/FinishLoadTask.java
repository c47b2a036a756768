/*
 * Ends a failed push list load on the UI thread. It closes the progress dialog, shows the error
 * message, and still reloads the list.
 */
package de.talnolor.notification.old;

class FinishLoadTask
    implements Runnable
{
    final PushLoadCallback parent;
    final String message;

    FinishLoadTask(PushLoadCallback callback, String msg)
    {
        parent = callback;
        message = msg;
    }
    @Override
    public void run()
    {
        parent.owner.progressDialog.dismiss();
        parent.owner.showError(message);
        parent.owner.reloadItems();
    }
    
}
