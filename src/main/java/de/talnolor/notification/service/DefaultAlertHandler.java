package de.talnolor.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles various notification alerts.
 */

public class DefaultAlertHandler implements AlertHandler
{
	/**
	 * Shows an alert. Uses the extras of the intent to fill the title, text and
	 * the link that is opened when the alert is touched.
	 * 
	 * @param context the context used for NotificationManager, etc.
	 * @param intent the intent that started the call, used for the extras
	 */
	@Override
	public void handle(Context context, Intent intent)
	{	    		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// Title and text come straight from the extras; the intent must carry extras, and missing
		// keys read as null.
		builder.setSmallIcon(R.drawable.haf_push_info_icon)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"))
				.setContentText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT")).setCategory("alarm")
				.setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true);
		
		String long_text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
		// The expanded text style is set only when a long text is given.
		if(long_text!=null){
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(long_text));
		}

		// Get the VH-key from the extras and create a implicit intent to show
		// it if the user touches the alert.
		String vh = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");

		// Without a key no content intent is set, so touching the notification opens nothing.
		if (vh != null) 
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, buildUri(context, vh));
	    	// setClass makes the intent explicit to TalnolorApp but keeps the VIEW action and the
	    	// URI. PendingIntents that differ only in their data URI stay distinct even with
	    	// request code 0.
	    	PendingIntent pIntentShowDetails = PendingIntent.getActivity(context, 0, viewIntent.setClass(context, TalnolorApp.class), PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    	builder.setContentIntent(pIntentShowDetails);
		}
		
		int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

		// The id leaves the reserved set before it is shown, so allocateId can hand it out again
		// while this notification is still visible.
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
    	// Example: vh "a b&c" gives "<scheme>://import?mode=conrec&vh=a+b%26c", because URLEncoder
    	// turns a space into + and & into %26.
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
			e.printStackTrace();
		}

    	return Uri.parse(url);
    }

}
