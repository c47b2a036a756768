/*
 * Shows a short toast with the push-load-failed string on the push center screen's context. As a
 * Runnable, it can be posted to the UI thread like the other tasks.
 */
package de.talnolor.notification.old;

import android.widget.Toast;

import de.talnolor.android.R;

class ShowLoadFailedToast
    implements Runnable
{
    final PushCenterScreen owner;

    ShowLoadFailedToast(PushCenterScreen screen)
    {
        owner = screen;
    }
    @Override
    public void run()
    {
        Toast.makeText(owner.getContext(), R.string.haf_push_load_failed, Toast.LENGTH_SHORT).show();
    }
}
