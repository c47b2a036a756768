/*
 * Pairs a connection with an int sort key that depends on the chosen sort mode.
 */
package de.talnolor.data;

public interface ConnectionEntry {

  int getSortKey(TalnolorDataTypes.ConnectionSortMode mode);
  Connection getConnection();
}
