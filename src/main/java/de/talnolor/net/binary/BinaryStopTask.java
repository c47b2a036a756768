package de.talnolor.net.binary;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.ConnectionMapBuilder;
import de.talnolor.data.binary.BinarySource;
import de.talnolor.data.listeners.ConnectionUpdateListener;

/**
 * Draws one section of a connection from a binary result as a line from its departure to its
 * arrival, titled with the producer and info text of the result it came from. Binary results
 * carry no polylines, so this needs no request.
 */
public class BinaryStopTask extends AsyncTask<Void, Void, Boolean> {

    private final BinarySource source;
    private final Connection connection;
    private final int sectionIndex;
    private final ConnectionCallback callback;
    private final ConnectionUpdateListener listener;

    public BinaryStopTask(Context context, BinarySource source, Connection connection, int sectionIndex,
            ConnectionCallback callback, ConnectionUpdateListener listener) {
        this.source = source;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (sectionIndex < 0 || sectionIndex >= connection.getSectionCount()) {
            return false;
        }
        ConnectionMapBuilder map = new ConnectionMapBuilder()
                .addKeyWithIndex(BinaryConnectionTask.line(connection.getSection(sectionIndex)), sectionIndex)
                .setTitle(source.getProducerName())
                .setSubtitle(source.getInfoText());
        callback.onConnectionMap(map.build());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.notifyUpdate();
        } else {
            listener.notifyDetailChange(null);
        }
    }
}
