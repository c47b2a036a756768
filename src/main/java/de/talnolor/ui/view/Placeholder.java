/*
 * Empty package-private class with only the implicit default constructor.
 */
package de.talnolor.ui.view;

class Placeholder {
}
