package de.talnolor.home.view;

import de.talnolor.data.request2.JourneyRequest;

/**
 * A listener informed about a connection being selected
 */
public interface ConnectionSelectionListener {

    /**
     * Both flags are passed along with the selected request.
     */
    void onConnectionSelected(JourneyRequest request, boolean isReversed, boolean requestConnection);

}
