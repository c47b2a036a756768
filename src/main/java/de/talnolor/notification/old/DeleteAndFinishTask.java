/*
 * UI-thread end step for a sync that also changes the global pause state. It closes the progress
 * dialog, stores the paused flag in PushStore, applies it to the screen and then reloads the list.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.storage.PushStore;

class DeleteAndFinishTask
    implements Runnable
{
    final PushLoadCallbackWithReload parent;

    DeleteAndFinishTask(PushLoadCallbackWithReload callback)
    {
        parent = callback;
    }
    @Override
    public void run()
    {
        parent.owner.progressDialog.dismiss();
        PushStore.setGlobalPause(parent.owner.getContext(), parent.paused);
        parent.owner.setAllPaused(parent.paused);
        parent.owner.reloadItems();
    }
}
