/*
 * Serves an internet request sent by the watch over a channel. The first line read from the
 * channel's input stream goes to a requester from RequesterFactory, and the response bytes are
 * passed to a WearChannelWriter once WearClient delivers the channel's output stream. A
 * NetworkException closes the channel with the exception's code instead. Only one line is read, so
 * each channel carries one request.
 */
package de.talnolor.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.app.NetworkException;
import de.talnolor.net.RequesterFactory;
import de.talnolor.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class WearChannelReader implements WearResultCallback {

    final Context context;
    final WearClient client;
    final Channel channel;

    WearChannelReader(Context context, WearClient client, Channel channel) {
        this.context = context;
        this.client = client;
        this.channel = channel;
    }

    @Override
    public void onResult(Result result) {
        InputStream is = null;
        BufferedReader reader = null;

        try {
            is = ((Channel.GetInputStreamResult) result).getInputStream();

            reader = new BufferedReader(new InputStreamReader(is));

            // readLine returns null if the watch closes the stream without sending a line, and
            // that null is passed to the requester as it is.
            String dataFromSmartWatch = reader.readLine();
            try {
                byte[] data = RequesterFactory.create(context).request(dataFromSmartWatch);
                // The write happens later, in WearChannelWriter, which keeps this reader so that
                // its log messages can use the reader's channel.
                client.getOutputStream(channel, new WearChannelWriter(this, data));
            } catch (NetworkException networkException) {
                networkException.printStackTrace();
                // There is no answer to write back: closing the channel with the error code ends
                // the watch's wait, whose read then fails.
                client.closeChannel(channel, networkException.getCode());
            }

        } catch (IOException e) {
            // Read failures are only logged, and only in debug builds; the watch gets no answer,
            // and the channel is not closed on this path.
            if (AppUtils.isDebugBuild()) {
                Log.w(
                        "TEMP",
                        "Could not read message from smartwatch to given node." +
                                "\nNode ID: " + channel.getNodeId() +
                                "\nPath: " + channel.getPath() +
                                "\nError message: " + e.getMessage() +
                                "\nError cause: " + e.getCause()
                );
            }
        } finally {
            // Runs on every path. Closing the reader also closes the wrapped stream, so at that
            // point the stream has already been closed once.
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                if (AppUtils.isDebugBuild()) {
                    Log.d(
                            "TEMP",
                            "onChannelOpened: onResult: Could not close buffered reader." +
                                    "\nNode ID: " + channel.getNodeId() +
                                    "\nPath: " + channel.getPath() +
                                    "\nError message: " + e.getMessage() +
                                    "\nError cause: " + e.getCause()
                    );
                }
            }
        }
    }

    @Override
    public void onUnavailable() {
        // internet access for wear is only requested by a connected wear device
        throw new RuntimeException("Handling wear internet connection without wear support. This must not happen!");
    }

    @Override
    public void onError(String message) {
    }

}
