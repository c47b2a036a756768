/*
 * ConnectionList for grouped searches that keeps one list per group, the first error seen and the
 * union of all groups' notes. Most list queries return fixed empty values. Connections and tickets
 * are not held here, because GroupResultListener keeps those in the provider's wrappers.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.Ticket;
import de.talnolor.data.SotInfo;
import de.talnolor.data.request.ServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Combines the results of several group searches.
 */
class MergedResult implements ConnectionList {

    final MultiRequestProvider owner;

    private JourneyRequest params;

    /**
     * Created with the merged result and returned by getSotTime.
     */
    private DateTime info;

    private List<Note> connections;

    private ServiceResult error;

    private Map<String, ConnectionList> resultMap;

    /**
     * The first group's list; it is used only by getSotInfo.
     */
    private ConnectionList connection;

    public MergedResult(MultiRequestProvider owner, JourneyRequest params, ConnectionList connection, String group) {
        this.owner = owner;
        this.connection = connection;
        this.info = new DateTime();
        this.params = params;
        resultMap = new HashMap<>();
        resultMap.put(group, connection);
        connections = new ArrayList<>();
        absorb(connection);
    }

    /**
     * Keeps the first non-null service result, so a later group's error never replaces an earlier
     * one. A note is added only if an equal note is not already present, which keeps first-seen
     * order.
     */
    private void absorb(ConnectionList list) {
        if (list.getServiceResult() != null && this.error == null) {
            this.error = list.getServiceResult();
        }
        for (int i = 0; i < list.getNoteCount(); i += 1) {
            Note note = list.getNote(i);
            if (!connections.contains(note)) {
                connections.add(note);
            }
        }
    }

    /**
     * A second result for the same variant is ignored, so a group that reports twice does not add
     * its notes or error again.
     */
    public synchronized void addResult(ConnectionList list, String variant) {
        if (resultMap.containsKey(variant) == false) {
            resultMap.put(variant, list);
            absorb(list);
        }
    }

    @Override
    public int getConnectionCount() {
        return 0;
    }

    @Override
    public Connection getConnection(int index) {

        return null;
    }

    @Override
    public JourneyRequest getRequest() {

        return params;
    }

    @Override
    public boolean hasEarlierConnection() {

        return false;
    }

    @Override
    public boolean hasLaterConnection() {

        return false;
    }

    @Override
    public Connection getEarlierConnection() {

        return null;
    }

    @Override
    public Connection getLaterConnection() {

        return null;
    }

    @Override
    public ServiceResult getServiceResult() {

        return error;
    }

    @Override
    public String getTitle() {

        return null;
    }

    @Override
    public String getSubtitle() {

        return null;
    }

    @Override
    public int getOffset() {

        return 0;
    }

    @Override
    public DateTime getSotTime() {

        return info;
    }

    @Override
    public boolean hasMore() {

        return false;
    }

    @Override
    public SotInfo getSotInfo() {

        // Comes from the first group's list only; the other groups' lists are not consulted.
        return connection.getSotInfo();
    }

    @Override
    public List<Ticket> getTickets() {

        // Always empty; tickets reach listeners through the provider's wrappers instead.
        return Collections.emptyList();
    }

    @Override
    public int getNoteCount() {

        return connections.size();
    }

    @Override
    public Note getNote(int position) {

        return connections.get(position);
    }
}
