/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.talnolor.ui.view;

class EmptyMarker2 {
}
