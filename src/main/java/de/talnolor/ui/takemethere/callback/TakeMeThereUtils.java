/*
 * An empty class in the package; it declares no fields or methods.
 */
package de.talnolor.ui.takemethere.callback;

class TakeMeThereUtils {
}
