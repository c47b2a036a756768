/*
 * Dialog button handler that closes the dialog and then asks the planner to subscribe the
 * connection shown by the view given at construction; the dialog itself supplies no data.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

class DismissAndShowConnectionListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;
	final ConnectionView view;

	DismissAndShowConnectionListener(ConnectionOverviewScreen planner, ConnectionView view)
	{
		this.planner = planner;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.planner.subscribeConnection(this.view);
	}
}
