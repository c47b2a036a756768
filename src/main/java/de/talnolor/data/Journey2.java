package de.talnolor.data;

public interface Journey2 extends NoteContainer {
  
  String getCategoryName();
  
  String getDescription();
  
  String getNumber();
  
  String getRouteName();
  
  String getOrigin();
  
  String getDestination();
  
  String getOperator();
  
  String getCarrier();
  
  Bounds getBounds();
  
  int getDuration();
  
  public int getPriority();
  
  public int getStopCount();

  String getNote();

  String getRemark();
  
  String getLabel();

  String getSummary();
  
}//interface Journey2
