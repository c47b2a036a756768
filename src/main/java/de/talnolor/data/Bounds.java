/*
 * Serializable read-only counts of journeys: total, on time, cancelled, and parts on time. It also
 * carries two icon name infos.
 */
package de.talnolor.data;

import java.io.Serializable;

public interface Bounds extends Serializable {
  
  public int getJourneyCount();
  public int getJourneysOnTime();
  public int getJourneysCancelled();
  public int getPartsOnTime();
  
  public NameInfo getHimIcon();
  public NameInfo getRtIcon();
  
  
}//interface Bounds
