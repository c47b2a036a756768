package de.talnolor.data;

public interface SectionDetail extends NoteContainer, ConnectionCallback {
  
  Stop2 getDeparture();

  Stop2 getArrival();
  
  int getDuration();
  int getDistance();
  
  int getChangeDuration();
  
  String getIconName();
  
  TalnolorDataTypes.ChangeRating getChangeRating();
  
  int getForegroundColor();
  
  int getBackgroundColor();

  int getPositiveAltitude();
  
  boolean isPreferredRoute();
  
  int getNegativeAltitude();

  int getMinimumAltitude();
  
  boolean isWalk();

  int getMaximumAltitude();
  
  IndexedList<Attribute> getAttributes();

  /**
   * True when the section has a route map whose points can be drawn as its line.
   */
  default boolean hasPolyline() {
    return getConnectionMap() != null;
  }

  /**
   * All points of the section's route map as one line, or null without a map.
   */
  default PointList getPolyline() {
    ConnectionMap map = getConnectionMap();
    return map == null ? null : new PointList(map.getAllPoints());
  }

  /**
   * Sections whose realtime course the server follows override this; others are not tracked.
   */
  default boolean isRealtimeTracked() {
    return false;
  }

}
