package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final ConnectionOverviewScreen planner;
	final HttpRequester task;

	CancelTaskListener(ConnectionOverviewScreen param1, HttpRequester param2)
	{
		this.planner = param1;
		this.task = param2;
	}

	@Override
	public void onCancel(DialogInterface param1)
	{
		// Cancelling the dialog, by back press or outside touch, also cancels the running request.
		this.task.cancel();
	}
}
