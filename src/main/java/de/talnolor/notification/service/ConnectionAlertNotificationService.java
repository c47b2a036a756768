/*
 * Runs on the IntentService worker thread. It reads the alert type name from the intent, maps it
 * to an AlertType and passes the whole intent, with the service as Context, to the handler the
 * factory picks.
 */
package de.talnolor.notification.service;

import android.app.IntentService;
import android.content.Intent;

import de.talnolor.notification.alert.AlertType;

/**
 * Nachrichten Service, der eingehende Alarme je nach Typ an den passenden
 * Handler weitergibt.
 */

public class ConnectionAlertNotificationService extends IntentService
{	
	
	public ConnectionAlertNotificationService()
	{
		super("ConnectionAlertNotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{	
		AlertType type;
    	
    	// A missing type and a name matching no constant exactly both become DEFAULT. valueOf is
    	// case-sensitive, so a lowercase name also lands in the catch.
    	if(intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE") == null)
    	{
    		type = AlertType.DEFAULT;
    	}
    	else
    	{
    		try
    		{
    			type = AlertType.valueOf(intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE"));
    		}
    		// illegal types are handled as default
    		catch(IllegalArgumentException e)
    		{
    			type = AlertType.DEFAULT;
    		}
    	}
		    	
		AlertHandler handler = AlertHandlerFactory.forType(type);
		
		handler.handle(this, intent);
	}
	
}
