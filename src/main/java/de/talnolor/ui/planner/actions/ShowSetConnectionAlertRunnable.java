/*
 * Start step of SetConnectionCallback: sets the shared progress dialog's message to the
 * set-connection text and shows the dialog.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class ShowSetConnectionAlertRunnable implements Runnable
{
	final SetConnectionCallback callback;

	ShowSetConnectionAlertRunnable(SetConnectionCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		this.callback.dialog.setMessage(this.callback.planner.talnolorContext.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
		this.callback.dialog.show();
	}
}
