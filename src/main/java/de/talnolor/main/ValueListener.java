/*
 * A callback that receives a changed int value; OpenScreenAction implements it.
 */
package de.talnolor.main;

public interface ValueListener {

	public void onValueChanged(int value);

}
