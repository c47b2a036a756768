/*
 * Declares a package-private class with no declared fields or methods.
 */
package de.talnolor.ui.notification.push;

class EmptyHolder {
}
