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

}
