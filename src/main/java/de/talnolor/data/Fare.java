/*
 * Indexed list of fare items for one destination search, with a timestamp, notes, and arrival and
 * offline flags.
 */
package de.talnolor.data;

import de.talnolor.data.request.search.DestinationSearchParams;

public interface Fare extends NoteContainer {
  
  boolean isArrival();

  DateTime getTimestamp();
  
  int size();
  
  FareItem get(int idx);
  
  DestinationSearchParams getRequest();
  
  public boolean isOffline();
}
