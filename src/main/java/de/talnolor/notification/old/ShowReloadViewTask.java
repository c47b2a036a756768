/*
 * Start step of the pause-toggle sync, run for PushLoadCallbackWithReload. It shows the progress
 * dialog and sets the haf_load_view layout, exactly as ShowPushListLoadViewTask does.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowReloadViewTask
    implements Runnable
{
    final PushLoadCallbackWithReload parent;

    ShowReloadViewTask(PushLoadCallbackWithReload callback)
    {
        parent = callback;
    }
    @Override
    public void run()
    {
        parent.owner.progressDialog.show();
        parent.owner.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
