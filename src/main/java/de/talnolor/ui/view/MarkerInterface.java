/*
 * Public interface that declares no methods at all.
 */
package de.talnolor.ui.view;

public interface MarkerInterface {

}
