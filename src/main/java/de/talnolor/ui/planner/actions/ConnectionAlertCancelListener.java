/*
 * Dialog button handler whose only effect is dismissing the dialog; the which argument is ignored,
 * so every button behaves alike.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class ConnectionAlertCancelListener implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	ConnectionAlertCancelListener(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
