package de.talnolor.data;

public interface Segment extends NoteContainer {

  String getDirection();

  String getLine();

  String getTitle();

  int getOrder();

  int getDuration();
  
  int getLength();

  IndexedList<Attribute> getAttributes();

}
