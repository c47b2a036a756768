/*
 * Ends a push list load that had no error: it closes the screen's progress dialog and reloads the
 * items.
 */
package de.talnolor.notification.old;

class FinishEmptyLoadTask
    implements Runnable
{
    final PushLoadCallback parent;

    FinishEmptyLoadTask(PushLoadCallback callback)
    {
        parent = callback;
    }
    @Override
    public void run()
    {
        parent.owner.progressDialog.dismiss();
        parent.owner.reloadItems();
    }
}
