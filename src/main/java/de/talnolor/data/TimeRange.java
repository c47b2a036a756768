package de.talnolor.data;

public interface TimeRange {
  
  public int getStart();
  
  public int getEnd();
  
  public TripIdentity getIdentity();

}
