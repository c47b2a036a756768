/*
 * Declares the events a request reports: start, error, raw data, result and finish.
 */
package de.talnolor.data.request;

import de.talnolor.app.NetworkException;

public interface RequestCallback {

	void onStarted();

	void onError(NetworkException e);

	void onData(byte[] data);

	void onResult(ServiceResult result);

	void onFinished();
}
