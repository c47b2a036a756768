/*
 * Opens the details screen for a tapped row of the connection overview. The position is turned,
 * through the overview adapter, into the connection and the list section that holds it. The
 * connection is remembered on the planner, and a details fragment is built with the planner's
 * context and current loader and then shown.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.adapter.ConnectionOverviewAdapter;
import de.talnolor.ui.view.ItemSelectListener;

class OverviewItemClickHandler implements ItemSelectListener
{
	final ConnectionOverviewScreen planner;

	OverviewItemClickHandler(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onItemSelected(ViewGroup parent, View view, int position)
	{
		// The cast assumes the planner's adapter is a ConnectionOverviewAdapter; any other adapter
		// type throws ClassCastException here.
		ConnectionOverviewAdapter adapter = (ConnectionOverviewAdapter)this.planner.adapter;
		Connection connect = adapter.getConnection(position);
		ConnectionList connectList = adapter.getConnectionSection(position);
		// Stored before the details screen opens, so the planner keeps a reference to the selected
		// connection.
		this.planner.mapConnection = connect;
		ConnectionDetailsFragment detailsFragment = new ConnectionDetailsFragment(this.planner.talnolorContext, this.planner, connect, connectList, this.planner.currentLoader);
		// The planner itself must implement ConnectionPickListener.
		detailsFragment.setDetailsListener((ConnectionPickListener)this.planner);
		this.planner.talnolorContext.getActivity().showScreen(detailsFragment, this.planner, 7);
	}
}
