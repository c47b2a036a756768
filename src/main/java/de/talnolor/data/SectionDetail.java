package de.talnolor.data;

public interface SectionDetail extends NoteContainer, ConnectionCallback {
  
  Stop2 getFrom();

  Stop2 getTo();
  
  int getDuration();
  int getDistance();
  
  int getTrackCount();
  
  String getMode();
  
  TalnolorDataTypes$ChangeRating getRating();
  
  int getOrder();
  
  int getStopIndex();

  int getLoad();
  
  boolean isCancelled();
  
  int getDelay();

  int getFlags();
  
  boolean isWalk();

  int getPlatformIndex();
  
  IndexedList<Attribute> getAttributes();

}
