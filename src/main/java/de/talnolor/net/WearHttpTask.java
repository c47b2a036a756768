package de.talnolor.net;

import android.content.Context;

import com.google.android.gms.wearable.Channel;

import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.wear.WearClient;

import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The requester of a watch, which has no network of its own: a request's URL goes over a wearable
 * channel to the phone (path "/talnolor/internetaccess/..."), whose WearChannelReader loads it and
 * writes the answer back. The steps run as callbacks (connect, send, read); the asking thread waits
 * until the last one reports. States: 0 answer read, 1 reading failed, 2 sending failed, 3 running,
 * 4 cancelled.
 */
public class WearHttpTask extends HttpRequester {

    private static int sessions = 0;

    final Executor executor = Executors.newSingleThreadExecutor();
    private final WearClient client;
    Channel channel;
    Exception error;
    byte[] result;
    String url;
    private int state = 0;

    public WearHttpTask(Context context) {
        client = new WearClient(context);
    }

    /**
     * GET only: the phone loads the URL as it is, without the header.
     */
    @Override
    public byte[] send(String url, Hashtable<String, String> header, TalnolorDataTypes.HttpMethod method)
            throws NetworkException {
        if (isCancelled()) {
            throw new NetworkException(0, "cancelled", url);
        }
        synchronized (this) {
            this.url = url;
            error = null;
            result = null;
            state = 3;
            client.openChannel("/talnolor/internetaccess/" + nextSession(),
                    new ChannelOpenCallback(this, new ConnectCallback(this, new WaitingCallback(this))));
            while (state == 3 && error == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    cancel();
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (channel != null) {
            client.closeChannel(channel, 0);
        }
        if (error instanceof NetworkException) {
            throw (NetworkException) error;
        } else if (error != null) {
            throw new NetworkException(state, error, url);
        } else if (state != 0 || result == null) {
            throw new NetworkException(state, "cancelled", url);
        }
        return result;
    }

    private static synchronized int nextSession() {
        return ++sessions;
    }

    /**
     * Ends the wait of the asking thread once a state other than running is reached.
     */
    void changeState(int state) {
        synchronized (this) {
            this.state = state;
            if (state != 3) {
                notify();
            }
        }
    }

    /**
     * Writes the URL to the channel.
     */
    void requestSend(SessionCallback callback) {
        client.getOutputStream(channel, new WearSession(this, url, callback));
    }

    /**
     * Reads the whole answer from the channel into result.
     */
    void requestResults(SessionCallback callback) {
        client.getInputStream(channel, new InputStreamCallback(this, callback));
    }

    @Override
    public void cancel() {
        super.cancel();
        changeState(4);
    }
}
