/*
 * Task listener for loading the push list. Each event is posted to the UI thread: start shows the
 * progress dialog, an error closes it and shows the message, and finish closes it. Both end paths
 * reload the items.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.task.TaskListener;

class PushLoadCallback
    implements TaskListener
{
    final PushCenterScreen owner;

    PushLoadCallback(PushCenterScreen screen)
    {
        owner = screen;
    }
    @Override
    public void onStart()
    {
        owner.postToUi(new ShowPushListLoadViewTask(this));
    }
    @Override
    public void onError(String msg)
    {
        owner.postToUi(new FinishLoadTask(this, msg));
    }
    @Override
    public void onFinish()
    {
        owner.postToUi(new FinishEmptyLoadTask(this));
    }
}
