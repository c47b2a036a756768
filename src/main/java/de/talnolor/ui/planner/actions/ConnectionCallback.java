/*
 * Passes a navigation confirmation back to the details fragment. Confirming starts navigation with
 * the flag given at construction, and cancelling does nothing.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.navigation.NavigationActionListener;

class ConnectionCallback implements NavigationActionListener {

    final ConnectionDetailsFragment screen;

    final boolean flag;

    ConnectionCallback(ConnectionDetailsFragment screen, boolean flag) {
        this.screen = screen;
        this.flag = flag;
    }

    @Override
    public void onConfirm() {
        screen.startNavigationNow(flag);
    }

    @Override
    public void onCancel() {

    }
}
