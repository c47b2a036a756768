package de.talnolor.ui.adapter;

/**
 * Represents the order to position the view of a connection in the overview list.
 */
public enum ConnectionPosition
{
  /**
   * value signals the view to create is the regular item view
   */
  NORMAL,
  /**
   * value signals the view to create is located at the top
   */
  FIRST,
  /**
   * value signals the view to create is located at the bottom
   */
  LAST
}
