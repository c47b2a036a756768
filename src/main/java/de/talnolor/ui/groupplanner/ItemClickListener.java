/*
 * Opens the details screen for the connection row at a fixed position. The connection and its
 * section are looked up in the list adapter only when the row is clicked, so they match whatever
 * data the adapter holds at that moment.
 */
package de.talnolor.ui.groupplanner;

import android.view.View;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.planner.actions.ConnectionPickListener;

class ItemClickListener implements View.OnClickListener {
    final GroupPlannerController controller;
    final int position;

    ItemClickListener(GroupPlannerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ConnectionList conns = controller.listAdapter.getConnectionSection(position);
        Connection conn = controller.listAdapter.getConnection(position);

        BaseDialogFragment main = controller.host.getTalnolorApp().getCurrentFragment(true);
        ConnectionDetailsFragment ds = new ConnectionDetailsFragment(
                controller.host, main, conn, conns, controller.searchController
        );

        // When the current fragment accepts picks, it is told about the chosen connection first
        // and is also registered to receive picks from the details screen.
        if (main instanceof ConnectionPickListener) {
            ((ConnectionPickListener) main).onConnectionPicked(conn);
            ds.setDetailsListener((ConnectionPickListener) main);
        }

        controller.host.getTalnolorApp().showFragment(ds, main, 7);
    }
}
