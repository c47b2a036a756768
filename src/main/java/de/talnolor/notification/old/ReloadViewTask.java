/*
 * Runnable that shows the push center screen again through its navigator, with the screen as both
 * the view and the second argument.
 */
package de.talnolor.notification.old;

class ReloadViewTask
    implements Runnable
{
    final PushCenterScreen owner;

    ReloadViewTask(PushCenterScreen screen)
    {
        owner = screen;
    }

    @Override
    public void run()
    {
        owner.talnolorContext.getNavigator().showView(owner, owner, 9);
    }
}
