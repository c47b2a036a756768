/*
 * Removes the map screen fragment without a back stack entry, then marks it as visible to the user
 * again.
 */
package de.talnolor.app.pager;

class RemoveFragmentRunnable implements Runnable
{
    final TabletPaneManager owner;

    RemoveFragmentRunnable(TabletPaneManager pager)
    {
        owner = pager;
    }

    @Override
    public void run()
    {
        // commitAllowingStateLoss lets the removal commit even after the activity's state was
        // saved, where commit would throw.
        owner.app.getSupportFragmentManager().beginTransaction()
                .disallowAddToBackStack().remove(owner.app.getMapScreen())
                .commitAllowingStateLoss();
        owner.app.getMapScreen().setUserVisibleHint(true);
    }
}
