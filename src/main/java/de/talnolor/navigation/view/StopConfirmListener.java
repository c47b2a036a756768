/*
 * Handles the answer of the stop dialog: a confirmation stops navigation through the manager of
 * the banner's screen, and a cancel leaves it running.
 */
package de.talnolor.navigation.view;

import de.talnolor.navigation.NavigationActionListener;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;

class StopConfirmListener implements NavigationActionListener
{
    final StopNavigationClickListener stopListener;


    StopConfirmListener( StopNavigationClickListener stopListener )
    {
        this.stopListener = stopListener;
    }


    @Override
    public void onConfirm()
    {
        final NavigationManager manager = NavigationManagerHolder.getInstance( stopListener.banner.screen );
        manager.stopNavigation( true );
    }


    /**
     * Cancelling only closes the dialog; navigation and the banner remain unchanged.
     */
    @Override
    public void onCancel()
    {
        // do nothing
    }
}
