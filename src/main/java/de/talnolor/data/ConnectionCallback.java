package de.talnolor.data;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;

/**
 * Interface for classes that can be used as Callback-Holder for a request
 */

public interface ConnectionCallback {

    /**
     * Tells the {@link ConnectionCallback} that there are information available that can be retrieved
     *
     * @param factory          Object that can create a new Request for retrieving the content
     * @param listener         Listener for Reply-Data
     */
    void onResult(TaskFactory factory, final ConnectionUpdateListener listener);

    /**
     * @return a new Map that can be used for visualization of the connection on a graphical map
     */
    ConnectionMap getConnectionMap();

    /**
     * Some actions could only be executed if this is true. In general these are UI-Actions.
     */
    boolean isReady();

    /**
     * Passes a map of the connection to this callback.
     *
     * @param connectionMap map of the connection
     */
    void onConnectionMap(ConnectionMap connectionMap);
}
