/*
 * Runnable that issues one HTTP GET to a fixed URL on whatever thread runs it, reads the whole
 * response and discards it, and swallows any failure.
 */
package de.talnolor.tracking;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// process GET requests in Thread
class HttpPingTask implements Runnable {

	final HttpTrackingListener owner;
	private String url;

	public HttpPingTask(HttpTrackingListener httpTrackingListener,
			String url) {
		owner = httpTrackingListener;
		this.url = url;
	}

	@Override
	public void run() {
		InputStream iStream = null;
		try {
			URLConnection conn = (new URL(url)).openConnection();
			// Both timeouts are 10 seconds, so a stalled server ends the attempt after about 10 s
			// to connect or 10 s of silence during a read, rather than holding the thread
			// indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);

			iStream = conn.getInputStream();
			final byte[] buffer = new byte[1024];

			// read and discard the whole response
			while (true) {
				if (iStream.read(buffer) == -1) {
					break;
				}
			}

		} catch (Exception ex) {
			// failed tracking requests are ignored
		} finally {
			// iStream stays null when opening the connection failed, so close is attempted only
			// for a stream that was obtained.
			if (iStream != null) {
				try {
					iStream.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
	
}
