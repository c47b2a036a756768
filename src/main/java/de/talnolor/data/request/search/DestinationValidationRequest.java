/*
 * Validates a destination search around location resolving. Resolving stops with INPUT_INCOMPLETE
 * when no start location is set. Once resolving is done, the search is rejected with
 * INPUT_EQUIVALENT if any destination has the same display name as the start; otherwise the base
 * finish runs.
 */
package de.talnolor.data.request.search;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request.LocationResolveTask;
import de.talnolor.data.request.SearchFailure;
import de.talnolor.data.request.SearchListener;
import de.talnolor.framework.BaseDialogFragment;

public class DestinationValidationRequest extends LocationResolveTask {

    public DestinationValidationRequest(AppContextProvider context, DestinationSearchParams request, SearchListener listener, BaseDialogFragment dialog, String dialogTaskId) {
        super(context, request, listener, dialog, dialogTaskId);
    }

    @Override
    protected void resolveNext() {
        if (request.getStartLocation() == null) {
            listener.onSearchError(request, SearchFailure.INPUT_INCOMPLETE, null);
        } else {
            super.resolveNext();
        }
    }

    @Override
    protected void finish() {
        String start = request.getStartLocation().getDisplayName();
        boolean foundDestination = false;
        Location2[] destinations = ((DestinationSearchParams) request).getDestinations();
        if (destinations != null) {
            for (Location2 destination : destinations) {
                // Compares display names, not locations, so a destination and the start with equal
                // names count as the same place.
                if (start.equals(destination.getDisplayName())) {
                    foundDestination = true;
                    break;
                }
            }
        }
        if (foundDestination) {
            listener.onSearchError(request, SearchFailure.INPUT_EQUIVALENT, null);
        } else {
            super.finish();
        }
    }
}
