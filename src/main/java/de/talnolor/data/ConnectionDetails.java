package de.talnolor.data;

import java.util.Hashtable;

public abstract class ConnectionDetails {

  public abstract int getSize();
  
  public abstract Flagged getItem(int idx);  
  
  public abstract String getName(int idx);
  
  public abstract String getLabel(int idx);
  
  public abstract int getOrder(int idx);  

  public abstract int getWeight(int idx);
  
  public abstract int getSpan(int min, int max);

  public abstract int getOffset(int pos);
  
  public abstract int getIndex(int pos, int min);
  
  public abstract int getCount(int min);

  /**
   * Hashtable rejects null keys and values, so implementations must leave missing entries out.
   */
  public abstract Hashtable<String,String> getValues(int min);
  
  public abstract Hashtable<String,String> getHeaders(int min);

  
}
