/*
 * Click handler for a dialog button that closes the dialog and does nothing else, whichever button
 * index it receives.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class CommuterAlertCancelListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	CommuterAlertCancelListener(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
