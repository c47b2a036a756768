package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class ShowErrorToastRunnable implements Runnable
{
	final SetConnectionCallback callback;
	final String message;

	ShowErrorToastRunnable(SetConnectionCallback param1, String param2)
	{
		this.callback = param1;
		this.message = param2;
	}

	@Override
	public void run()
	{
		// Closes the progress dialog, then shows the error as a short toast.
		this.callback.dialog.dismiss();
		Toast.makeText(this.callback.planner.talnolorContext.getContext(), this.message, Toast.LENGTH_SHORT).show();
	}
}
