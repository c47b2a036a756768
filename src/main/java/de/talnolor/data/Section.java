package de.talnolor.data;

public interface Section extends NoteContainer, ConnectionCallback {

  Stop2 getStop(int idx);
  
  int getStopCount();
  
  DateTime getDate(); 
  
  IndexedList<TripIdentity> getTripIdentities();
  
  IndexedList<String> getProductNames();
  
  IndexedList<String> getProductNumbers();
  
  IndexedList<String> getDirections();
  
  IndexedList<Attribute> getAttributes();
  
  boolean isCancelled();

  /**
   * True for a journey read from the offline timetable on the device.
   */
  default boolean isOfflineData() {
    return false;
  }

}
