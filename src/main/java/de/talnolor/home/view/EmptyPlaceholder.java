/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package de.talnolor.home.view;

class EmptyPlaceholder {
}
