/*
 * Named part of a route with line, operator, int start, end and length, attributes and notes.
 */
package de.talnolor.data;

public interface Segment extends NoteContainer {

  String getName();

  String getLine();

  String getOperator();

  int getStart();

  int getEnd();
  
  int getLength();

  IndexedList<Attribute> getAttributes();

}
