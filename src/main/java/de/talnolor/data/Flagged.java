/*
 * Single-method interface for an item that reports whether it is selected.
 */
package de.talnolor.data;

public interface Flagged {

  public boolean isSelected();
  
}
