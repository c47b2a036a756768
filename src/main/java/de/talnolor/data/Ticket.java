/*
 * Named ticket with a title, an id, display and reload flags, and its list of connection entries.
 */
package de.talnolor.data;

import java.util.List;

public interface Ticket {
  String getName();
  String getTitle();
  String getId();
  boolean isScrollable();
  boolean isFirstLastAllowed();
  boolean isReloadRequired();
  boolean isVisible();
  List<ConnectionEntry> getEntries();
}
