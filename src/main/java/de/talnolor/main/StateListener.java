/*
 * A callback told of a checked-state change together with int flags.
 */
package de.talnolor.main;

public interface StateListener {

	public void onStateChanged(boolean checked, int flags);

}
