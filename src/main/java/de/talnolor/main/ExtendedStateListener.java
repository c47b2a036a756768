/*
 * A StateListener that is additionally told when state is reset.
 */
package de.talnolor.main;

public interface ExtendedStateListener extends StateListener {

  void onReset();

}
