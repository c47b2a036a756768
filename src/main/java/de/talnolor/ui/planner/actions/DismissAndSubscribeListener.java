/*
 * Dialog button handler that dismisses the dialog and then starts the planner's subscription to
 * departures, in that order.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissAndSubscribeListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	DismissAndSubscribeListener(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.planner.subscribeDepartures();
	}
}
