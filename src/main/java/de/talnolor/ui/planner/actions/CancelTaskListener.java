/*
 * Dialog cancel listener that stops the HttpRequester it was built with as soon as the dialog is
 * cancelled, for example by the back key.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.net.HttpRequester;

class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final ConnectionOverviewScreen planner;
	final HttpRequester task;

	CancelTaskListener(ConnectionOverviewScreen planner, HttpRequester task)
	{
		this.planner = planner;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.task.cancel();
	}
}
