package de.talnolor.ui.screens;

/**
 * Enum for the methods startSearch and setResults;
 * notes the current state of the location search.
 */
enum LoadState {
   /**
    * not yet started
    */
   INITIAL,

   /**
    * running
    */
   RUNNING,

   /**
    * done
    */
   DONE;
}
