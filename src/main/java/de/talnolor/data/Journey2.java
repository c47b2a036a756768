/*
 * Read-only journey description: names and ids, the getCat, getNr, getItxt and getItxtS strings,
 * line, admin and operator, statistics, colors, product class, icon and notes.
 */
package de.talnolor.data;

public interface Journey2 extends NoteContainer {
  
  String getName();
  
  String getId();
  
  String getDisplayName();
  
  String getCat();
  
  String getNr();
  
  String getLineName();
  
  String getAdmin();
  
  String getOp();
  
  Bounds getStats();
  
  int getForegroundColor();
  
  public int getBackgroundColor();
  
  public int getProductClass();

  String getIconName();

  String getItxt();
  
  String getItxtS();

  String getLineId();
  
}//interface Journey2
