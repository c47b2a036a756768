/*
 * Notified when a rationale dialog closes; every dismiss listener here passes true.
 */
package de.talnolor.app.permission;

/* package */interface DismissCallback {

    void onDismissed(boolean success);

}
