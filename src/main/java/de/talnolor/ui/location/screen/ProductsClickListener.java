/*
 * Starts a trip request from the location or to it. startAsStart chooses the role and the mode
 * passed to navigation: true sets the start and mode 200, and false sets the target and mode 100.
 */
package de.talnolor.ui.location.screen;

import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripRequestBuilder;

class ProductsClickListener implements View.OnClickListener {
    final StationInfoFragment fragment;
    private boolean startAsStart;

    ProductsClickListener(StationInfoFragment fragment, boolean startAsStart) {
        this.fragment = fragment;
        this.startAsStart = startAsStart;
    }

    @Override
    public void onClick(View view) {
        TripRequestBuilder builder = new TripRequestBuilder();
        JourneyRequest request = builder.getRequest();
        int mode;
        if (this.startAsStart) {
            request.setStartLocation(this.fragment.location);
            mode = 200;
        } else {
            request.setTarget(this.fragment.location);
            mode = 100;
        }
        // The request is started with a null date and time.
        request.setDateTime((DateTime) null);
        builder.setRequest(request);
        this.fragment.talnolorContext.getScreenNavigation().startRequest(request, true, mode, false, false);
    }
}
