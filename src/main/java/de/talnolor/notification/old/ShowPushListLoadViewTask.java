/*
 * Start step of a push list load: it shows the screen's progress dialog and then replaces the
 * dialog's content with the haf_load_view layout.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowPushListLoadViewTask
    implements Runnable
{
    final PushLoadCallback parent;

    ShowPushListLoadViewTask(PushLoadCallback callback)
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
