/*
 * Read-only details for an SOT mode: code, start, end, label and URL.
 */
package de.talnolor.data;

public interface SotInfo {
  
  TalnolorDataTypes.SotMode getMode();
  
  String getCode();

  String getStart();

  String getEnd();
  
  String getLabel();

  String getUrl();
}
