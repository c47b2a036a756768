/*
 * Empty package-private class with no fields or methods.
 */
package de.talnolor.ui.notification.viewmodel;

class SubscriptionStubTwo {
}
