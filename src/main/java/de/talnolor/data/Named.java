/*
 * Single-method interface for objects that report a name as a String.
 */
package de.talnolor.data;

public interface Named {
  String getName();
}
