/*
 * Opens the details screen for a tapped matrix item, using the tap position as the index into the
 * overview's current ConnectionList.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.planner.matrix.OnItemTapListener;

class MatrixClickListener implements OnItemTapListener {
    final ConnectionOverviewScreen screen;

    MatrixClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemTap(int position) {
        if (this.screen.connections != null) {
            ConnectionList cl = this.screen.connections;
            Connection connection = cl.getConnection(position);
            // The details screen also gets the whole list, the current loader and the overview as
            // its parent; with no list loaded, a tap does nothing.
            ConnectionDetailsFragment tp = new ConnectionDetailsFragment(this.screen.talnolorContext, this.screen, connection, cl, this.screen.currentLoader);
            this.screen.talnolorContext.getTalnolorApp().showScreen(tp, this.screen, 7);
        }
    }
}
