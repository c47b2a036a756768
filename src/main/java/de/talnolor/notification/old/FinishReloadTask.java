/*
 * Error end step for the pause-toggle sync: it closes the dialog, shows the message and reloads
 * the list. Unlike DeleteAndFinishTask, it never stores or applies the pause flag.
 */
package de.talnolor.notification.old;

class FinishReloadTask
    implements Runnable
{
    final PushLoadCallbackWithReload parent;
    final String message;

    FinishReloadTask(PushLoadCallbackWithReload callback, String msg)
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
