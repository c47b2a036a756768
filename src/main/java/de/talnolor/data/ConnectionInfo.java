package de.talnolor.data;

import android.content.Context;

import de.talnolor.data.request2.JourneyRequest;

/**
 * Interface to retrieve or to modify information about a connection.
 */
public interface ConnectionInfo {

  public int[] getIndexes();
  
  public void setIndex(int index);
  
  /**
   * DateTime values hold local wall-clock time; toDate or toLocalMillis give the real instant.
   */
  public DateTime getDate();

  public void setTimeAt(DateTime time, int direction, int index);

  public void setArrivalTimeAt(DateTime time, int direction, int index);
  
  public void setCode(int code);

  public void setName(String name);
  
  public DateTime getTimeAt(int direction);
  public DateTime getDepartureTime();
  public DateTime getArrivalTime();
  
  public String getDescription();

  public DateTime getPlannedTime();
  public Connection getConnection();

  public DateTime getStartTime();

  public DateTime getEndTime();

  public String getSubtitle();

  public void setDestination(String destination);

  public String getId();

  public String getNote();

  
  public int getCount();

  public void setFlagged(boolean b);

  public void setLabel(String label);

  public Connection3 getDetails();

  public boolean isExpanded();

  public JourneyRequest getRequest();
  
  public int getStopCount();
  public int getDuration();

  public int getTrack();

  public boolean[] getFlags();

  public void setFlags(boolean[] flags);
  
  public String getLineName();
  
  public String getDirection();
  
  public String getPlatform();

  public void setPlatform(String platform);

  public boolean isLoaded();
  
  public boolean isValid();

  public boolean isRealtime();

  public String getCategory();

  public int getLevel();
  
  public boolean hasFlag(int flag);

  public void setCancelled(boolean b);

  public boolean hasAttribute(String attr);
  
  /**
   * Needs an Android Context, so it can only be called where one is available.
   */
  public String formatLabel(Context context, int flag);
  
  public String getTitle();
  
  public DateTime adjustTime(DateTime time);
  
}
