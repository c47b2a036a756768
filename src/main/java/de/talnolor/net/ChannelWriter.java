/*
 * Runs on the WearHttpTask executor, writes the owner's path string as bytes to the channel output
 * stream, then reports to the owner's SessionCallback. A write failure is logged and passed to
 * onError. The stream is closed in finally; a failed close is only logged, since the callback has
 * already been told.
 */
package de.talnolor.net;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import java.io.IOException;
import java.io.OutputStream;

class ChannelWriter implements Runnable {

	final WearSession owner;
	final Result result;

	ChannelWriter(WearSession owner, Result result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		OutputStream outputStream = null;
		try {
			// The Result is expected to be a Channel.GetOutputStreamResult; this cast is what
			// reads it.
			outputStream = ((Channel.GetOutputStreamResult) result).getOutputStream();
			// String.getBytes uses the platform default charset, which is UTF-8 on Android.
			outputStream.write(owner.path.getBytes());
			// Success is reported before the stream is closed in finally.
			owner.callback.onSuccess();
		} catch (IOException e) {
			Log.w("WearNetworkSession", "writeDataToChannel: onResult: ioexception \n Could not send message from smartwatch to given node.\nNode ID: " + owner.session.channel.getNodeId() + "\nPath: " + owner.session.channel.getPath() + "\nError message: " + e.getMessage() + "\nError cause: " + e.getCause(), e);
			owner.callback.onError(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Log.w("WearNetworkSession", "writeDataToChannel: onResult: ioexception \n Could not close Output Stream from smartwatch to given node.\nNode ID: " + owner.session.channel.getNodeId() + "\nPath: " + owner.session.channel.getPath() + "\nError message: " + e.getMessage() + "\nError cause: " + e.getCause(), e);
				}
			}
		}
	}
}
