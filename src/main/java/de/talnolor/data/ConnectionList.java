package de.talnolor.data;

import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;

import java.util.List;

public interface ConnectionList extends NoteContainer {
  
  int getCount();
  
  boolean isComplete();

  boolean isEmpty();

  boolean isSorted();

  Connection getConnection(int idx);
  
  Connection getFirst();
  Connection getLast();
  
  int getPageIndex();
  
  JourneyRequest getRequest();

  ServiceResult getResult();

  String getSource();

  String getFooter();
  
  /**
   * DateTime millis hold local wall-clock time; use toDate or toLocalMillis for a real instant.
   */
  DateTime getBaseTime();
  
  SotInfo getSotInfo();

  List<Ticket> getTickets();
}
