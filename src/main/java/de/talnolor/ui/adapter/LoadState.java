package de.talnolor.ui.adapter;

/**
 * An enumeration indicating the state of the detail data of the section.
 */
enum LoadState
{

  /**
   * Collapsed / Not loaded
   */
  COLLAPSED,
  /**
   * The detail data is actually loading
   */
  LOADING,
  /**
   * The detail data is already loaded
   */
  LOADED;
}
