/*
 * Shows the LocationFlyout's progress bar while its web view loads and hides it once progress
 * reaches 100; every progress update also sets the flyout's web container background to white
 * before passing the event on to the base client.
 */
package de.talnolor.maps.flyout;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FlyoutChromeClient extends WebChromeClient
{
    final LocationFlyout flyout;

    FlyoutChromeClient(LocationFlyout flyout)
    {
        super();
        this.flyout = flyout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        flyout.webContainer.setBackgroundColor(Color.WHITE);
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100)
        {
            flyout.progressBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            flyout.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
