package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;

import de.talnolor.notification.task.TaskListener;
import de.talnolor.ui.view.ConnectionView;

/**
 * Progress callbacks for subscribing one connection. Every callback is posted with runOnUiThread,
 * so dialog and toast work runs on the main thread whatever thread reports it.
 */
class SetConnectionCallback implements TaskListener
{
	final ConnectionOverviewScreen planner;
	final ProgressDialog dialog;
	final ConnectionView view;

	SetConnectionCallback(ConnectionOverviewScreen param1, ProgressDialog param2, ConnectionView param3)
	{
		this.planner = param1;
		this.dialog = param2;
		this.view = param3;
	}

	@Override
	public void onError(String param1)
	{
		this.planner.talnolorContext.getActivity().runOnUiThread(new ShowErrorToastRunnable(this, param1));
	}

	@Override
	public void onFinish()
	{
		this.planner.talnolorContext.getActivity().runOnUiThread(new FinishSetConnectionRunnable(this));
	}

	@Override
	public void onStart()
	{
		// onStart shows the shared progress dialog; onFinish and onError are the ones that dismiss
		// it.
		this.planner.talnolorContext.getActivity().runOnUiThread(new ShowSetConnectionAlertRunnable(this));
	}
}
