/*
 * Abstract factory for the background tasks that load an overview, a journey and a favorite. Each
 * method returns an AsyncTask of Void, Void, Boolean and leaves running it to the caller.
 * DefaultTaskFactory is the shown implementation and returns null for unsupported input.
 */
package de.talnolor.net;

import android.os.AsyncTask;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.Descriptor;
import de.talnolor.data.binary.BinarySource;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.data.listeners.ConnectionUpdateListener;

public abstract class TaskFactory {

    public abstract AsyncTask<Void, Void, Boolean> createOverviewTask(Descriptor descriptor, ConnectionListener listener);

    /**
     * The implementation picks the task from the runtime types of the connection and the callback,
     * not from flags.
     */
    public abstract AsyncTask<Void, Void, Boolean> createJourneyTask(BinarySource filter,
                                                                     Connection connection,
                                                                     int flags,
                                                                     ConnectionCallback connectionCallback,
                                                                     ConnectionUpdateListener connectionListener);

    public abstract AsyncTask<Void, Void, Boolean> createFavoriteTask(boolean flag, Connection3 connection, ConnectionUpdateListener listener);
}
