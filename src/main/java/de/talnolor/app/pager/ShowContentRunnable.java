/*
 * Marks the map screen's fragment as visible to the user when run.
 */
package de.talnolor.app.pager;

class ShowContentRunnable implements Runnable
{
    final TabletPaneManager owner;

    ShowContentRunnable(TabletPaneManager pager)
    {
        owner = pager;
    }

    @Override
    public void run()
    {
        owner.app.getMapScreen().setUserVisibleHint(true);
    }
}
