/*
 * Mutable view of a connection's settings and derived details. Setters for duration, period start
 * and end, sequence, name, track, weekdays, time limit, cancelled state and string filters sit
 * beside getters for times, validity, names, labels, the journey, the trip and the request route.
 */
package de.talnolor.data;

import android.content.Context;

import de.talnolor.data.request2.JourneyRequest;

/**
 * Interface to retrieve or to modify information about a connection.
 */
public interface ConnectionInfo {

  public int[] getWeekdayCounts();
  
  public void setDuration(int duration);
  
  public DateTime getReferenceTime();

  /**
   * Takes the period start together with a lower and an upper minute bound, minMin and maxMin;
   * setPeriodEnd takes the same three values for the end.
   */
  public void setPeriodStart(DateTime time, int minMin, int maxMin);

  public void setPeriodEnd(DateTime time, int minMin, int maxMin);
  
  public void setSequence(int sequence);

  public void setName(String name);
  
  public DateTime getTime(int index);
  public DateTime getPeriodStart();
  public DateTime getPeriodEnd();
  
  public String getDestinationName();

  public DateTime getPlannedStart();
  public Connection getJourney();

  public DateTime getValidityStart();

  public DateTime getValidityEnd();

  public String getValidityString();

  public void setTrack(String track);

  public String getTripKey();

  public String getProductId();

  
  public int getLabelCount();

  public void setTimeLimitEnabled(boolean on);

  /**
   * Filters are passed as plain strings, here and in removeFilters and hasFilters.
   */
  public void addFilters(String filter);

  public Connection3 getTrip();

  public boolean isTimeLimitActive();

  public JourneyRequest getRoute();
  
  public int getUsedLabelCount();
  public int getDuration();

  public int getSequence();

  public boolean[] getWeekdays();

  public void setWeekdays(boolean[] flags);
  
  public String getProductName();
  
  public String getDirection();
  
  public String getOriginName();

  public void removeFilters(String filter);

  public boolean isPartial();
  
  public boolean hasRealtime();

  public boolean isCancelled();

  public String getTrack();

  public int getRequestType();
  
  public boolean isAfterCutoff(int index);

  public void setCancelled(boolean cancelled);

  public boolean hasFilters(String filter);
  
  /**
   * Unlike the other getters, this needs an Android Context, so it can only be called where one is
   * at hand.
   */
  public String getLabel(Context context, int index);
  
  public String getName();
  
  public DateTime getNearestConnectionStart(DateTime time);
  
}
