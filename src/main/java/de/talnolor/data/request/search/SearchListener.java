package de.talnolor.data.request.search;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.ServiceResult;

import java.util.List;

/**
 * Receives the events of a journey search (SearchTask): the raw answer, the journeys found, and
 * how the search ended.
 */
public interface SearchListener {

    void onRawData(byte[] data);

    void onResults(List<Journey> journeys);

    /**
     * The server answered with an error.
     */
    void onSearchError(ServiceResult serviceResult);

    /**
     * The request could not be sent or its answer not be read.
     */
    void onRequestFailed(NetworkException e);

    void onSearchCancelled();

    /**
     * Called last for every search that was not cancelled, whatever its outcome.
     */
    void onSearchFinished();
}
