/*
 * String lookup by id or key, with key listing and localized and alternate values.
 */
package de.talnolor.data;

import java.util.Vector;

public interface TextMap {

  public String getValue(String id);
  
  public Vector<String> getKeys();
  
  String getLocalized(String key);

  String getAlternate(String key);
}
