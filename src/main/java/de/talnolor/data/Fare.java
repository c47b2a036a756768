package de.talnolor.data;

import de.talnolor.data.request.search.DestinationSearchParams;

public interface Fare extends NoteContainer {
  
  boolean isValid();

  DateTime getValidUntil();
  
  int getCount();
  
  FareItem getItem(int idx);
  
  DestinationSearchParams getSearchParams();
  
  public boolean isFree();
}
