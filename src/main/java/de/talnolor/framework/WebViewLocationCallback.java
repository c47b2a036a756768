/*
 * Location listener for a WebViewPage that passes a position fix to the page's setCurrentLocation
 * script function. After a first timeout it asks the location service once more with the limit
 * 20000 and then only logs.
 */
package de.talnolor.framework;

import android.util.Log;

import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;

import java.util.Locale;

class WebViewLocationCallback implements LocationListener {

    final WebViewPage screen;
    /**
     * Makes sure the second request is made at most once; a second timeout is only logged.
     */
    boolean secondStageStarted = false;

    WebViewLocationCallback(WebViewPage webViewPage) {
        this.screen = webViewPage;
        this.secondStageStarted = false;
    }

    @Override
    public void onError(LocationEvent location) {
        Log.e("WebViewScreen", "Error " + location + " beim lokalisieren");

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTimeout() {
        if (!this.secondStageStarted) {
            this.secondStageStarted = true;
            // Requests a fix with the limit 20000 and passes this listener again, so results
            // arrive in onLocation.
            HeadingSourceFactory.getLocationService(this.screen.talnolorContext.getContext()).requestLocation(20000L, this);
        }
        else {
            Log.e("WebViewScreen", "Timeout bei stageTwo mit 20000 ");
        }
    }

    @Override
    public void onLocation(GpsPosition location) {
        // Locale.US keeps '.' as the decimal separator so the script gets valid numbers. Each
        // integer coordinate is divided by 1000000, so 52520000 becomes 52.520000.
        this.screen.webView.loadUrl(String.format(Locale.US, "javascript:setCurrentLocation(%f, %f)", (double) location.getLatitude() / 1000000, (double) location.getLongitude() / 1000000));
    }

}
