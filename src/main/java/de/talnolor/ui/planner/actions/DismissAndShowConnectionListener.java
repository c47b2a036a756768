package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

class DismissAndShowConnectionListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;
	final ConnectionView view;

	DismissAndShowConnectionListener(ConnectionOverviewScreen param1, ConnectionView param2)
	{
		this.planner = param1;
		this.view = param2;
	}

	@Override
	public void onClick(DialogInterface param1, int param2)
	{
		// Closes the dialog before subscribing the connection of the stored view.
		param1.dismiss();
		this.planner.subscribeConnection(this.view);
	}
}
