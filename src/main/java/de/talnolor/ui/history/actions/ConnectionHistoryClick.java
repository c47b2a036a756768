/*
 * Opens the details screen of a connection stored in the history when its list item is tapped.
 * onItemSelected ignores any view that is not a ConnectionHistoryItemView. Otherwise it takes the
 * StoredConnection that view holds and hands its connection to a new ConnectionDetailsFragment,
 * shown over the current screen.
 */
package de.talnolor.ui.history.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.RouteHelper;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.view.ItemSelectListener;

public class ConnectionHistoryClick implements ItemSelectListener {

    private AppContextProvider app;

    public ConnectionHistoryClick(AppContextProvider app) {
        this.app = app;
    }

    @Override
    public void onItemSelected(ViewGroup viewGroup, View itemView, int index) {
        if (itemView instanceof ConnectionHistoryItemView) {
            // The held item is cast without a type check, so a ConnectionHistoryItemView must
            // carry a StoredConnection when it reaches this handler.
            StoredConnection favorite = (StoredConnection) ((ConnectionHistoryItemView) itemView).getHistoryItem();
            Connection c = favorite.getConnection();


            BaseDialogFragment fragment = app.getTalnolorApp().getCurrentScreen(true);
            ConnectionList destScreen = null;

            // The details screen gets the current screen as its predecessor and no connection
            // list. Its search source is created with a null second argument.
            ConnectionDetailsFragment detailsScreen = new ConnectionDetailsFragment(app, fragment, c, destScreen,
                    ConnectionFormatter.createSearchSource(app.getContext(), null));
            app.getTalnolorApp().showScreen(detailsScreen, fragment, 7);
            // The toolbar is set up only when the network is available, and only after the screen
            // has been passed to showScreen.
            if (RouteHelper.isNetworkAvailable(app.getContext())) {
                detailsScreen.setupToolbar();
            }
        }
    }
}
