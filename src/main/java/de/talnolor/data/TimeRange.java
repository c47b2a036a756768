/*
 * Int minimum and maximum values with the trip identity of their period.
 */
package de.talnolor.data;

public interface TimeRange {
  
  public int getMinValue();
  
  public int getMaxValue();
  
  public TripIdentity getPeriod();

}
