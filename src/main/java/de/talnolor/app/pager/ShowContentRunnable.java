package de.talnolor.app.pager;

/**
 * Makes the app's map screen visible and holds no state besides the pager.
 */
class ShowContentRunnable implements Runnable
{
    final Pager owner;

    ShowContentRunnable(Pager pager)
    {
        owner = pager;
    }

    @Override
    public void run()
    {
        owner.app.getMapScreen().setVisible(true);
    }
}
