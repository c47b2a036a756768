/*
 * Fills the RequestCallback parameter that ConnectionReconstructor takes and ignores every event.
 * The reconstruct task relies only on what that call returns or throws.
 */
package de.talnolor.notification.service;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;

/**
 * Stub-implementation for use with the ConnectionReconstructTask which
 * doesn't need any callbacks
 */
class NoOpConnectionListener implements RequestCallback
{
	final ActiveConnectionAlertHandler	owner;
	
	NoOpConnectionListener(ActiveConnectionAlertHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(ServiceResult result) {}

	@Override
	public void onError(NetworkException e) {}

	@Override
	public void onData(byte[] data) {}

	@Override
	public void onStarted() {}

	@Override
	public void onFinished() {}
}
