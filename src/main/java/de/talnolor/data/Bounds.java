package de.talnolor.data;

import java.io.Serializable;

/**
 * As Serializable, implementations need serializable fields for the object to be written.
 */
public interface Bounds extends Serializable {
  
  public int getMinX();
  public int getMinY();
  public int getMaxX();
  public int getMaxY();
  
  public NameInfo getFirstName();
  public NameInfo getLastName();
  
  
}//interface Bounds
