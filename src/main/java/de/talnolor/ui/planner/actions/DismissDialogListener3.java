package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	DismissDialogListener3(ConnectionOverviewScreen planner)
	{
		this.planner = planner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only closes the dialog; the button index is not used.
		dialog.dismiss();
	}
}
