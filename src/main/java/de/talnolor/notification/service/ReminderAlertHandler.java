/*
 * Handles a reminder alert, found by the connection checksum extra, then always shows the
 * notification. A stop alert is rescheduled for the given section and direction. A checkout
 * reminder is removed. When nothing is left to fire, the whole alert is removed and a
 * "push-view-update" local broadcast tells listeners to refresh.
 */
package de.talnolor.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert2.ConnectionAlertManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles various notification alerts.
 */

public class ReminderAlertHandler implements AlertHandler
{
	/**
	 * Set in handle and read by showNotification, so handle must run first.
	 */
	private Context context;
	
	@Override
	public void handle(Context context, Intent intent)
	{	    		
		this.context = context;
		
		ConnectionAlertManager cam = ConnectionAlertManager.getInstance(context);
		
		String key = intent.getStringExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM");
		
		AlertConfig alert = cam.findAlertByKey(key);
		
		if(alert != null)
		{
			// IS_FOR_STOP defaults to true, so an intent without it is treated as a stop alert.
			if(intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true))
			{
				// A false result means the stop alert was not rescheduled. The alert is then
				// dropped only if no checkout reminder still depends on it.
				if(!cam.rescheduleAlert(alert, 
					intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0),
					intent.getBooleanExtra( "de.talnolor.android.notification.extra.IS_DEPARTURE", true), true))
				{
					if(!cam.hasCheckoutReminder(alert))
					{
						cam.removeAlert(alert);
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push-view-update"));
					}
				}
			}
			else
			{
				// The checkout reminder has fired, so it is removed. The alert survives only while
				// a stop alert remains.
				cam.removeCheckoutReminder(alert);
				if(!cam.hasStopAlert(alert))
				{
					cam.removeAlert(alert);
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push-view-update"));
				}	
			}
		}
		
		// Runs even when no alert matches the key, so the user still sees the reminder.
		showNotification(intent);
	}
	
	/**
	 * Shows a alert
	 */
	private void showNotification(Intent intent)
	{	    		
		String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setSmallIcon(R.drawable.haf_push_info_icon)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentTitle(intent.getExtras().getString( "de.talnolor.android.notification.extra.TITLE"))
				.setContentText(text).setCategory("alarm")
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setOnlyAlertOnce(false)
				.setStyle(new NotificationCompat.BigTextStyle().bigText( intent.getExtras()
								.getString("de.talnolor.android.notification.extra.TEXT_LONG")))				
				.setAutoCancel(true);

		// Get the reconstruction key from the extras and create a implicit intent to show
		// it if the user touches the alert.
		String recon_key = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");

		// Without a reconstruction key, tapping the notification opens nothing.
		if (recon_key != null) 
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, buildUri(context, recon_key));
	    	// setClass makes the intent explicit to TalnolorApp but keeps the VIEW action and the
	    	// URI. PendingIntents that differ only in their URI stay distinct even with request
	    	// code 0.
	    	PendingIntent pIntentShowDetails = PendingIntent.getActivity(context, 0, viewIntent.setClass(context, TalnolorApp.class), PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    	builder.setContentIntent(pIntentShowDetails);
		}		

		int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

		NotificationIds.releaseId(context, id);
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}
	
	/**
	 * Creates the import link with a given VH-key
	 * 
	 * @param context the context used for reading resources
	 * @param vh the VH-key
	 * @return the built link
	 */
	private Uri buildUri(Context context, String vh) 
    {   
    	// Builds "<scheme>://import?mode=conrec&vh=<key>" with the key form-encoded. For example,
    	// the key "a b&c" becomes "vh=a+b%26c".
    	String	url = context.getString(R.string.haf_interapp_intent_filter_scheme) + "://";

		url += "import?";

		url += "mode=conrec";
		url += "&";
		
		try 
		{
			url += "vh=" + URLEncoder.encode(vh, "UTF-8");
		} 
		catch(UnsupportedEncodingException e) 
		{
			// UTF-8 is a charset every Java platform must support, so this branch does not run in
			// practice. If it did, the URL would end at "&" with no vh.
			e.printStackTrace();
		}

    	return Uri.parse(url);
    }

}
