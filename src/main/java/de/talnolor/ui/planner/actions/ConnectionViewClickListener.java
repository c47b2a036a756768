/*
 * Handles taps on connection rows. It looks the tapped connection up in PushStore by checksum and
 * offers to add an alert when none is stored, or to remove the existing one otherwise.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.data.Connection;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.view.ConnectionView;

class ConnectionViewClickListener implements View.OnClickListener {

    final ConnectionOverviewScreen screen;

    ConnectionViewClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the listener is attached only to ConnectionView instances; any other
        // view throws ClassCastException.
        ConnectionView cv = ((ConnectionView) view);
        Connection connection = cv.getConnection();
        if (PushStore.findIdByChecksum(screen.talnolorContext.getContext(), connection) == null) {
            screen.showAddAlertDialog(cv);
        } else {
            screen.showRemoveAlertDialog(cv);
        }
    }

}
