/*
 * Callback through which a component reports a chosen Connection to its listener.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.Connection;

public interface ConnectionPickListener {
    void onConnectionPicked(Connection connection);
}
