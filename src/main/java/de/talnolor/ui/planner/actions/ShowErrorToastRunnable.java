/*
 * Error step of SetConnectionCallback: closes its progress dialog, then shows the error message as
 * a short toast using the planner's context.
 */
package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class ShowErrorToastRunnable implements Runnable
{
	final SetConnectionCallback callback;
	final String message;

	ShowErrorToastRunnable(SetConnectionCallback callback, String message)
	{
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run()
	{
		this.callback.dialog.dismiss();
		Toast.makeText(this.callback.planner.talnolorContext.getContext(), this.message, Toast.LENGTH_SHORT).show();
	}
}
