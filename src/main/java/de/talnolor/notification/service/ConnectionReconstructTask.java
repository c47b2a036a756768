/*
 * Re-fetches the owner's active connection over the network on its own thread, with 10000 ms
 * connect and read timeouts. It then reports the result to onReconstructed on that same thread.
 */
package de.talnolor.notification.service;

import de.talnolor.data.Connection;
import de.talnolor.net.ConnectionReconstructor;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;

/**
 * Task to reconstruct a connection via network requests
 */
class ConnectionReconstructTask implements Runnable
{
	final ActiveConnectionAlertHandler	owner;
	
	ConnectionReconstructTask(ActiveConnectionAlertHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			HttpRequester 			requester = RequesterFactory.create(owner.context);
			requester.setConnectTimeout(10000);
			requester.setReadTimeout(10000);
			
			Connection	connection = ConnectionReconstructor.reconstructFromConnection(	 
					owner.context, owner.connection, requester, new NoOpConnectionListener(this.owner) );
							
			owner.onReconstructed(connection);
		}
		catch(Exception e)
		{
			// Any exception is reported as null, so the owner shows the alert using the stored
			// connection and reschedules it with notify true.
			owner.onReconstructed(null);
		}
	}
}
