/*
 * Click on the banner's stop button; when the banner is bound, it shows the stop dialog whose
 * answer is handled by StopConfirmListener.
 */
package de.talnolor.navigation.view;

import android.view.View;

import de.talnolor.navigation.NavigationUtils;

class StopNavigationClickListener implements View.OnClickListener
{
    final NavigationBannerView banner;


    StopNavigationClickListener( NavigationBannerView banner )
    {
        this.banner = banner;
    }


    @Override
    public void onClick( View view )
    {
        if ( banner.screen != null )
        {
            NavigationUtils.showStopDialog( banner.getContext(), false, new StopConfirmListener( this ) );
        }
    }
}
