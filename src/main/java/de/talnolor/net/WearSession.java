/*
 * Bridges wear API callbacks to a SessionCallback. onResult hands the result to a ChannelWriter on
 * the session's executor, so the channel write runs there rather than on the calling thread. An
 * error message is wrapped in an Exception for the callback.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;

import de.talnolor.wear.WearResultCallback;

class WearSession implements WearResultCallback {
	final WearHttpTask session;
	final String path;
	final SessionCallback callback;

	WearSession(WearHttpTask session, String path, SessionCallback callback) {
		this.session = session;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result) {
		session.executor.execute(new ChannelWriter(this, result));
	}

	@Override
	public void onUnavailable() {
		throw new RuntimeException("WearNetworkSession used without wear availablility! This must not happen!");
	}

	@Override
	public void onError(String message) {
		callback.onError(new Exception(message));
	}
}
