package de.talnolor.data;

public interface Section extends NoteContainer, ConnectionCallback {

  Stop2 getStopAt(int idx);
  
  int getStopCount();
  
  DateTime getStartTime(); 
  
  IndexedList<TripIdentity> getTripIds();
  
  IndexedList<String> getPlatforms();
  
  IndexedList<String> getDirections();
  
  IndexedList<String> getLines();
  
  IndexedList<Attribute> getAttributes();
  
  boolean isPartial();

}
