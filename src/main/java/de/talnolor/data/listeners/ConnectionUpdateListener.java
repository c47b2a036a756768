/*
 * Callback for a plain update signal and for a changed detail result.
 */
package de.talnolor.data.listeners;

import de.talnolor.data.request.ServiceResult;

public interface ConnectionUpdateListener
{

	public void notifyUpdate();

	public void notifyDetailChange(ServiceResult result);

}
