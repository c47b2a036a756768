/*
 * Opens the details screen for one planned connection when its row is clicked. It builds a
 * ConnectionDetailsFragment from the context and home data of the item view's owning
 * planned-connections view, plus this listener's connection, and shows it through the app.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.data.Connection;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

/**
 * ClickListener for displaying planed connections in details
 */
class PlannedConnectionClickListener implements View.OnClickListener {

    final PlannedConnectionItemView itemView;
    final HomeModulePlannedConnectionsView plannedView;
    final Connection connection;

    PlannedConnectionClickListener(PlannedConnectionItemView itemView, HomeModulePlannedConnectionsView plannedView, Connection connection) {
        this.itemView = itemView;
        this.plannedView = plannedView;
        this.connection = connection;
    }

    @Override
    public void onClick(View v) {

        ConnectionDetailsFragment detailsFragment = new ConnectionDetailsFragment(
                itemView.plannedView.talnolorContext,
                itemView.plannedView.homeData,
                connection, null, null);
        // The fragment is shown with the same home data it was built from.
        itemView.plannedView.talnolorContext.getTalnolorApp().showFragment(detailsFragment, itemView.plannedView.homeData, "home", 7);
    }
}
