/*
 * A callback that receives the int chosen when a selection is made.
 */
package de.talnolor.main;

public interface SelectionListener {

	public void onSelected(int selected);

}
