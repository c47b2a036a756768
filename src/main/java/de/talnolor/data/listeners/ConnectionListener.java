/*
 * Callback for two events: a changed detail result and a changed connection.
 */
package de.talnolor.data.listeners;

import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.Connection3;

public interface ConnectionListener
{

	public void notifyDetailChange(ServiceResult result);

	public void notifyConnectionChange(Connection3 connection);

}
