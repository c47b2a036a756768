/*
 * Shows a short toast with the given message through the service's application context. It is
 * built as a Runnable so a Handler can run it on the Handler's thread.
 */
package de.talnolor.notification.service;

import android.widget.Toast;

/**
 * Toast to display Snooze information
 */
class SnoozeToastRunnable implements Runnable
{
	String					message;
	final StopAlertSnoozeService	service;
	
	public SnoozeToastRunnable(StopAlertSnoozeService service, String message)
	{
		this.service = service;
		this.message = message;
	}
	
	@Override
	public void run()
	{
		Toast.makeText(service.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
