/*
 * Shows the alert for the active connection that ActiveConnectionReminder stores, after optionally
 * re-fetching that connection on a background thread. handle loads the connection and starts the
 * re-fetch. The re-fetch calls back into onReconstructed, which decides whether to show the
 * notification now or push the alert later. handle must run first, because it sets the intent and
 * context that every later step reads.
 */
package de.talnolor.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.navigation.ActiveConnectionReminder;
import de.talnolor.notification.alert.StopAlert;
import de.talnolor.notification.alert2.ConnectionAlertManager;

public class ActiveConnectionAlertHandler implements AlertHandler
{
	/**
	 * Package-visible so ConnectionReconstructTask can read the context and the connection it
	 * re-fetches.
	 */
	Context			context;
	Connection		connection;
	private Intent	intent;
	
	@Override
	public void handle(Context context, Intent intent)
	{
		this.intent = intent;	
		this.context = context;
		
		connection = new ActiveConnectionReminder(context).getConnection();
		
		reconstructConnection();
	}
	
	private void reconstructConnection()
	{
		// Reconstruction runs only when the extra is absent or true and a stored connection
		// exists. Otherwise onReconstructed gets null on the calling thread, and the stored data
		// is used as it is.
		if(intent.getBooleanExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", true) && connection != null)
		{
			new Thread(new ConnectionReconstructTask(this)).start();
		}
		else
		{
			onReconstructed(null);
		}
	}
	
	void onReconstructed(Connection connection)
	{
		Connection activeConnection = this.connection;
		
		// Missing extras default to section 0 and a departure alert.
		int sectionIdx = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
		boolean isDeparture = intent.getBooleanExtra( "de.talnolor.android.notification.extra.IS_DEPARTURE", true);
		
		boolean notify = true;
		
		if(connection != null)
		{
			// alert time based on the current active connection
			DateTime oldLastStopAlert = StopAlert.computeAlertTime( activeConnection, 
					activeConnection.getSection( sectionIdx ), isDeparture, true);
			
			// alert time based on the reconstructed connection
			DateTime newLastStopAlert = StopAlert.computeAlertTime( connection, 
					connection.getSection( sectionIdx ), isDeparture, true);
		
			// Both alert times are for the same section and direction. If the new time is not
			// later, the alert fires now (old 10:05 and new 10:00, or equal times). If it is later
			// (old 10:00, new 10:05), the newer connection replaces the stored one and no
			// notification is shown yet.
			if ( oldLastStopAlert.toLocalMillis() >= newLastStopAlert.toLocalMillis() ) 
			{
				showNotification(intent);
			}
			else {
				
				// Persist the new connection first, then update the field and the local, so that
				// findAlert below looks up the alert by the new connection.
				new ActiveConnectionReminder(context).setConnection(connection);
				this.connection = connection;
				activeConnection = connection;
				
			notify = false;
				
			}
			// notify is true when the notification was just shown and false when the alert was
			// pushed back.
			ConnectionAlertManager.getInstance(context).rescheduleAlert(
				ConnectionAlertManager.getInstance(context).findAlert(activeConnection), 
					sectionIdx, isDeparture, notify);
		}
		else
		{
			showNotification(intent);
			ConnectionAlertManager.getInstance(context).rescheduleAlert(
				ConnectionAlertManager.getInstance(context).findAlert(activeConnection), 
					sectionIdx, isDeparture, true);
		}

	}
	
	private void showNotification(Intent intent)
	{	    		
		String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setSmallIcon(R.drawable.haf_push_info_icon)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentTitle(intent.getExtras().getString(	"de.talnolor.android.notification.extra.TITLE"))
				.setContentText(text).setCategory("alarm")
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setOnlyAlertOnce(false)
				.setStyle(new NotificationCompat.BigTextStyle().bigText( intent.getExtras()
								.getString("de.talnolor.android.notification.extra.TEXT_LONG")))				
				.setAutoCancel(true);		
		
		String snooze_text = intent.getExtras().getString("de.talnolor.android.notification.extra.SNOOZE");

		// The snooze button appears only for a non-empty SNOOZE extra and resends this intent's
		// action and extras to StopAlertSnoozeService. Request code 0 with FLAG_UPDATE_CURRENT
		// reuses any matching PendingIntent for that action and service and overwrites its extras.
		if(snooze_text != null && snooze_text.length() > 0)
		{			
			builder.addAction(R.drawable.haf_noti_alert, snooze_text, 
						PendingIntent.getService(context, 0, 
								new Intent(context, StopAlertSnoozeService.class)
									.putExtras(intent)
									.setAction(intent.getAction()), 
								PendingIntent.FLAG_UPDATE_CURRENT));
		}

		int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

		// Releasing the id lets NotificationIds hand it out again. The notification is still
		// posted under that id, so a later notify with the same id replaces it.
		NotificationIds.releaseId(context, id);
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}
}
