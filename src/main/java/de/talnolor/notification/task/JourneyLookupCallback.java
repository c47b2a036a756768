package de.talnolor.notification.task;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;

/**
 * The {@link de.talnolor.notification.task.JourneyLookupCallback} can be used to get the requested journey if found.
 */
public interface JourneyLookupCallback {
    /**
     * Called when the request was successfully processed and the requested journey is found.
     * @param connection the connection
     * @param alternatives the list of connections of the result
     */
    void onResult(Connection connection, ConnectionList alternatives);
    /**
     * Called if there was an error processing the request
     * or the requested journey could not be found
     */
    void onFailure();
}
