/*
 * Read-only page of connection results for one JourneyRequest. Besides the connections it carries
 * links to earlier and later connections, an offset, titles, the service result, tickets and
 * notes. The default hasRealtimeData scans the connections for realtime times.
 */
package de.talnolor.data;

import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;

import java.util.List;

public interface ConnectionList extends NoteContainer {
  
  int getConnectionCount();
  
  boolean hasEarlierConnection();

  boolean hasLaterConnection();

  boolean hasMore();

  Connection getConnection(int idx);
  
  Connection getEarlierConnection();
  Connection getLaterConnection();
  
  int getOffset();
  
  JourneyRequest getRequest();

  ServiceResult getServiceResult();

  String getTitle();

  String getSubtitle();
  
  DateTime getSotTime();
  
  SotInfo getSotInfo();

  List<Ticket> getTickets();

  /**
   * Whether any connection of the list starts or ends with a realtime time.
   */
  default boolean hasRealtimeData() {
    // Walks the list in order and stops at the first connection whose departure or arrival stop
    // has a time other than -1, the value taken here to mean no time. An empty list gives false.
    for (int i = 0; i < getConnectionCount(); i++) {
      Connection c = getConnection(i);
      if (c.getDeparture().getDepartureTime() != -1 || c.getArrival().getArrivalTime() != -1) {
        return true;
      }
    }
    return false;
  }
}
