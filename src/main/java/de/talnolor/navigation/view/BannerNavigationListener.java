/*
 * Keeps the navigation banner in step with the navigation manager. Status events decide
 * visibility, errors hide the banner, and progress changes rebuild the instruction text from the
 * current journey. NavigationBannerView creates one instance in bindNavigation and registers it
 * with the manager.
 */
package de.talnolor.navigation.view;

import android.support.annotation.Nullable;

import de.talnolor.data.Connection;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;
import de.talnolor.navigation.manager.NavigationEventListener;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.manager.NavigationTarget;

class BannerNavigationListener implements NavigationEventListener, NavigationCallback
{
    final NavigationBannerView banner;


    BannerNavigationListener( NavigationBannerView banner )
    {
        this.banner = banner;
    }


    @Override
    public void onNavigationError( NavigationTarget target, @Nullable String reason )
    {
        banner.updateVisibility( false );
    }


    @Override
    public boolean onNavigationStatusChanged( NavigationEvent event )
    {
        // update banner visibility
        switch ( event )
        {
            // Start and connection update both show the banner only if the owner still requests
            // it, so setVisibilityRequested(false) stays in force across these events.
            case NAVIGATION_STARTED:
            case CONNECTION_UPDATED:
                banner.updateVisibility( banner.visibilityRequested );
                break;
            case NAVIGATION_STOPPED:
            case DESTINATION_REACHED:
                banner.updateVisibility( false );
                break;
        }
        // Returns true for every event; events not listed in the switch leave visibility
        // unchanged.
        return true;
    }


    @Override
    public void onConnectionIndexChanged( int progress, int maxProgress )
    {
        // Uses banner.screen, which bindNavigation sets before registering this listener.
        NavigationManager manager = NavigationManagerHolder.getInstance( banner.screen );
        Connection connection = manager.getJourney();
        String text = NavigationUtils.getBannerText( banner.getContext(), connection, progress, maxProgress);
        banner.instructionView.setText( text );
    }
}
