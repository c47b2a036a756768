package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final ConnectionOverviewScreen planner;

	DismissDialogListener2(ConnectionOverviewScreen param1)
	{
		this.planner = param1;
	}

	@Override
	public void onClick(DialogInterface param1, int param2)
	{
		// Only closes the dialog; the button index is not used.
		param1.dismiss();
	}
}
