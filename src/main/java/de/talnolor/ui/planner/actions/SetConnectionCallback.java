/*
 * Task listener for setting a connection that hands each lifecycle event to the activity's UI
 * thread. Start shows the shared progress dialog with the set-connection message. Finish closes it
 * and refreshes the push button and subscription. An error closes it and shows a toast. The
 * planner, dialog and view are shared with those runnables through these fields.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;
import de.talnolor.ui.view.ConnectionView;

class SetConnectionCallback implements TaskListener
{
	final ConnectionOverviewScreen planner;
	final ProgressDialog dialog;
	final ConnectionView view;

	SetConnectionCallback(ConnectionOverviewScreen planner, ProgressDialog dialog, ConnectionView view)
	{
		this.planner = planner;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onError(String message)
	{
		this.planner.talnolorContext.getActivity().runOnUiThread(new ShowErrorToastRunnable(this, message));
	}

	@Override
	public void onFinish()
	{
		this.planner.talnolorContext.getActivity().runOnUiThread(new FinishSetConnectionRunnable(this));
	}

	@Override
	public void onStart()
	{
		this.planner.talnolorContext.getActivity().runOnUiThread(new ShowSetConnectionAlertRunnable(this));
	}
}
