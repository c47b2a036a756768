package de.talnolor.net.binary;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.ConnectionMapBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.listeners.ConnectionUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a connection from a binary result: one line per section, from its departure to its
 * arrival, keyed with the section's index. Binary results carry no polylines, so this needs no
 * request. The flags are the index of the section the callback stands for; the map holds every
 * section, so it shows where that one lies in the whole connection.
 */
public class BinaryConnectionTask extends AsyncTask<Void, Void, Boolean> {

    private final Connection connection;
    private final int flags;
    private final ConnectionCallback callback;
    private final ConnectionUpdateListener listener;

    public BinaryConnectionTask(Context context, Connection connection, int flags, ConnectionCallback callback,
            ConnectionUpdateListener listener) {
        this.connection = connection;
        this.flags = flags;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (flags < 0 || flags >= connection.getSectionCount()) {
            return false;
        }
        ConnectionMapBuilder map = new ConnectionMapBuilder();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            map.addKeyWithIndex(line(connection.getSection(i)), i);
        }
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

    /**
     * The section's departure and arrival, leaving out a place without coordinates.
     */
    static List<GeoPoint> line(SectionDetail section) {
        List<GeoPoint> points = new ArrayList<>();
        for (Stop2 stop : new Stop2[] {section.getDeparture(), section.getArrival()}) {
            if (stop != null && stop.getLocation() != null) {
                GeoPoint point = new GeoPoint(stop.getLocation());
                if (point.isValid()) {
                    points.add(point);
                }
            }
        }
        return points;
    }
}
