/*
 * Process-wide TaskFactory that chooses a concrete AsyncTask from the runtime types of the
 * connection, descriptor or callback it is given. Each method returns null when no type matches,
 * null input included, since instanceof is false for null, so callers must check before executing.
 * The instance keeps the Context it was first created with.
 */
package de.talnolor.net;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Connection;
import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.Descriptor;
import de.talnolor.data.StopItem;
import de.talnolor.data.binary.BinaryConnection;
import de.talnolor.data.binary.BinaryEditableConnection;
import de.talnolor.data.binary.BinarySource;
import de.talnolor.data.bridge.Journey;
import de.talnolor.data.connection.TalnolorConnection;
import de.talnolor.data.connection.JourneyAdapter;
import de.talnolor.data.connection.SimpleText;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.binary.BinaryConnectionTask;
import de.talnolor.net.binary.BinaryStopTask;
import de.talnolor.net.hci.FavoriteConnectionTask;
import de.talnolor.net.hci.TalnolorConnectionTask;
import de.talnolor.net.hci.SimpleTextTask;

public class DefaultTaskFactory extends TaskFactory {
    private Context context;
    /**
     * Lazily set by getInstance and kept for the life of the process.
     */
    private static DefaultTaskFactory instance = null;

    public static DefaultTaskFactory getInstance(Context context) {
        // Not synchronized; once an instance exists, later contexts are ignored.
        return instance == null ? instance = new DefaultTaskFactory(context) : instance;
    }

    private DefaultTaskFactory(Context context) {
        this.context = context;
    }

    /**
     * A TalnolorConnection always gets an HCI task, whatever the filter. Binary connections need a
     * non-null filter, and the callback type picks the task. StopItem is tested before
     * Connection3, so a callback that is both gets a stop task. Anything else yields null.
     */
    @Override
    public AsyncTask<Void, Void, Boolean> createJourneyTask(BinarySource filter,
                                                            Connection connection,
                                                            int flags,
                                                            ConnectionCallback connectionCallback,
                                                            ConnectionUpdateListener connectionListener) {
        if (connection instanceof TalnolorConnection) {
            return new TalnolorConnectionTask(context, connection, flags, connectionCallback, connectionListener);
        } else if (connection instanceof BinaryConnection && filter !=null && connectionCallback instanceof StopItem) {
            // Only the stop task receives the filter; the connection task at the next branch does
            // not.
            return new BinaryStopTask(context, filter, connection, flags, connectionCallback, connectionListener);
        } else if (connection instanceof BinaryConnection && filter !=null && connectionCallback instanceof Connection3) {
            return new BinaryConnectionTask(context, connection, flags, connectionCallback, connectionListener);
        } else {
            return null;
        }
    }

    /**
     * Journey here is the bridge type, not de.talnolor.data.Journey.
     */
    private boolean isSupported(Connection3 connection) {
        return connection instanceof BinaryEditableConnection || connection instanceof Journey;
    }

    /**
     * JourneyAdapter and the types accepted by isSupported all get the same
     * FavoriteConnectionTask; any other Connection3 gets null.
     */
    @Override
    public AsyncTask<Void, Void, Boolean> createFavoriteTask(boolean flag, Connection3 connection, ConnectionUpdateListener listener) {
        if (connection instanceof JourneyAdapter) {
            return new FavoriteConnectionTask(context, connection, listener);
        } else if (isSupported(connection)) {
            return new FavoriteConnectionTask(context, connection, listener);
        } else {
            return null;
        }
    }

    @Override
    public AsyncTask<Void, Void, Boolean> createOverviewTask(Descriptor descriptor, ConnectionListener listener) {
        if (descriptor instanceof SimpleText) {
            return new SimpleTextTask(context, descriptor, listener);
        } else {
            return null;
        }
    }
}
