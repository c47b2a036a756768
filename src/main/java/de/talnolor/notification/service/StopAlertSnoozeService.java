/*
 * Serves the snooze action of a stop-alert notification. It cancels that notification and asks
 * AlarmManager to resend the same action and extras to ConnectionAlertNotificationService after
 * SNOOZE_MINUTES. It then posts a toast confirming the snooze.
 */
package de.talnolor.notification.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;

public class StopAlertSnoozeService extends IntentService
{
	/**
	 * Also fills the toast text. Four minutes adds 4 * 60 * 1000 = 240000 ms to the current time.
	 */
	private static final int SNOOZE_MINUTES = 4;
	
	private Handler 	handler;
	
	public StopAlertSnoozeService()
	{
		super("StopAlertSnoozeService");
	}
	
	/**
	 * Creates Handler for later Toast message
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		// onCreate runs on the main thread, so this Handler posts there, while onHandleIntent runs
		// on a worker thread.
		handler = new Handler();
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{				
		// Dismiss notification:
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The ID extra is the one showNotification posted the notification under.
		nm.cancel(intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"));
		
		// create new stop alert with same extras/action and set alarm after SNOOZE_MINUTES
		Intent service = new Intent(this, ConnectionAlertNotificationService.class);
				
		// Copying the action and all extras keeps ALERT_TYPE, so the dispatcher picks the same
		// handler again.
		service	.setAction(intent.getAction())
				.putExtras(intent);
		
		// Get the AlarmManager Service
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		    
		// Create a PendingIntent for StartService
		PendingIntent pi = PendingIntent.getService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC_WAKEUP fires even if the device sleeps. set replaces any alarm already set with a
		// matching PendingIntent, so snoozing again with the same action restarts the wait.
		am.set(AlarmManager.RTC_WAKEUP, new DateTime().toLocalMillis() + SNOOZE_MINUTES * 60 * 1000L, pi);
		
		String text = getApplicationContext().getString(R.string.haf_notification_snooze_for, SNOOZE_MINUTES);
		
		// The toast is posted to the main-thread Handler because onHandleIntent runs on a worker
		// thread.
		handler.post(new SnoozeToastRunnable(this, text));
	}
}
