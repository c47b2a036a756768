/*
 * ConnectionList built either from another ConnectionList or from a ServiceResult alone. The
 * copying constructor gathers the other list's connections and notes into new lists and takes over
 * its request and its earlier and later links; the other constructor starts empty. Title,
 * subtitle, offset, time data, paging and tickets are fixed empty answers in both cases.
 */
package de.talnolor.data.model;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutingResult implements ConnectionList {
    List<Connection> sections;
    List<Note> messages;
    JourneyRequest fareInfo;
    ServiceResult routeInfo;
    /**
     * These two flags hold the original's hasEarlierConnection and hasLaterConnection answers and
     * are returned by the same-named getters.
     */
    boolean ticketRequired;
    boolean reservationRequired;
    Connection departure;
    Connection arrival;


    public RoutingResult(ConnectionList original) {
        this.sections = new ArrayList<Connection>();
        this.messages = new ArrayList<Note>();
        // Connections and notes are read index by index, so the new lists hold the same element
        // objects in the same order.
        for (int i = 0; i < original.getConnectionCount(); i++) {
            this.sections.add(original.getConnection(i));
        }
        for (int i = 0; i < original.getNoteCount(); i++) {
            this.messages.add(original.getNote(i));
        }
        // The request is wrapped in a new JourneyRequest, and the service result is set to
        // ErrorCode.NONE instead of the original's getServiceResult.
        this.fareInfo = new JourneyRequest(original.getRequest());
        this.routeInfo = new ServiceResult(ErrorCode.NONE, null);
        this.ticketRequired = original.hasEarlierConnection();
        this.reservationRequired = original.hasLaterConnection();
        this.departure = original.getEarlierConnection();
        this.arrival = original.getLaterConnection();
    }

    public RoutingResult(ServiceResult routeInfo) {
        this.sections = new ArrayList<Connection>();
        this.messages = new ArrayList<Note>();
        // Only the result is set; the request, links and flags keep their defaults of null and
        // false.
        this.routeInfo = routeInfo;
    }

    // METHODS FROM ConnectionList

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
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public SotInfo getSotInfo() {
        return null;
    }

    @Override
    public List<Ticket> getTickets() {
        return Collections.emptyList();
    }

    @Override
    public int getConnectionCount() {
        // Both constructors create the lists, but the fields are package-private, so a null list
        // is reported as 0 instead of throwing.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Connection getConnection(int n) {
        return sections.get(n);
    }

    @Override
    public JourneyRequest getRequest() {
        return fareInfo;
    }

    @Override
    public boolean hasEarlierConnection() {
        return ticketRequired;
    }

    @Override
    public boolean hasLaterConnection() {
        return reservationRequired;
    }

    @Override
    public Connection getEarlierConnection() {
        return departure;
    }

    @Override
    public Connection getLaterConnection() {
        return arrival;
    }

    @Override
    public ServiceResult getServiceResult() {
        return routeInfo;
    }

    @Override
    public int getNoteCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Note getNote(int n) {
        return messages.get(n);
    }
}
