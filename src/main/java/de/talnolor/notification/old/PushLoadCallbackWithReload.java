/*
 * Task listener for a sync that also changes the global pause state. Start shows the progress
 * dialog. An error shows the message without touching the flag, while finish stores and applies
 * paused before reloading. Every step is posted to the UI thread.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.task.TaskListener;

class PushLoadCallbackWithReload
    implements TaskListener
{
    final PushCenterScreen owner;
    final boolean paused;

    PushLoadCallbackWithReload(PushCenterScreen screen, boolean pause)
    {
        owner = screen;
        paused = pause;
    }
    @Override
    public void onStart()
    {
        owner.postToUi(new ShowReloadViewTask(this));
    }
    @Override
    public void onError(String msg)
    {
        owner.postToUi(new FinishReloadTask(this, msg));
    }
    @Override
    public void onFinish()
    {
        owner.postToUi(new DeleteAndFinishTask(this));
    }
}
