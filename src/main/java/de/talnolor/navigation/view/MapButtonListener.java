/*
 * Opens a NavigateMapScreen over the live map screen when the banner's instruction text is
 * clicked.
 */
package de.talnolor.navigation.view;

import android.view.View;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.navigation.map.NavigateMapScreen;

class MapButtonListener implements View.OnClickListener
{
    final NavigationBannerView banner;


    MapButtonListener( NavigationBannerView banner )
    {
        this.banner = banner;
    }


    @Override
    public void onClick( View view )
    {
        // screen stays null until bindNavigation runs in background mode, so clicks do nothing
        // before that.
        if ( banner.screen != null )
        {
            final BaseDialogFragment live = banner.screen.getTalnolorApp().getMapScreen( false );
            final NavigateMapScreen screen = new NavigateMapScreen( banner.screen, live );
            banner.screen.getTalnolorApp().showScreen( screen, live, 7 );
        }
    }
}
