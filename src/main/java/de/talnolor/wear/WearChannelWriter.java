/*
 * Writes the response bytes produced by WearChannelReader to the channel's output stream when
 * WearClient delivers it, then closes the stream. Failures while writing or closing are only
 * logged in debug builds, with node id and path taken from the reader's channel. Unavailability
 * and errors cause no action.
 */
package de.talnolor.wear;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.OutputStream;

class WearChannelWriter implements WearResultCallback {

    final WearChannelReader reader;
    final byte[] data;

    WearChannelWriter(WearChannelReader reader, byte[] data) {
        this.reader = reader;
        this.data = data;
    }

    @Override
    public void onResult(Result result) {
        OutputStream os = null;
        try {
            // The cast assumes this callback was passed to WearClient.getOutputStream, as
            // WearChannelReader does.
            os = ((Channel.GetOutputStreamResult) result).getOutputStream();
            // The whole response array is written in a single call.
            os.write(data);
        } catch (IOException e) {
            if (AppUtils.isDebugBuild()) {
                Log.d(
                        "TEMP",
                        "writeDataToChannel: onResult: ioexception " +
                                "\n Could not send message from smartwatch to given node." +
                                "\nNode ID: " + reader.channel.getNodeId() +
                                "\nPath: " + reader.channel.getPath() +
                                "\nError message: " + e.getMessage() +
                                "\nError cause: " + e.getCause()
                );
            }
        } finally {
            // Runs after both a successful and a failed write, so the stream is closed whenever
            // one was obtained.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                if (AppUtils.isDebugBuild()) {
                    Log.d(
                            "TEMP",
                            "writeDataToChannel: onResult: ioexception" +
                                    " \n Could not close Output Stream from smartwatch to given node." +
                                    "\nNode ID: " + reader.channel.getNodeId() +
                                    "\nPath: " + reader.channel.getPath() +
                                    "\nError message: " + e.getMessage() +
                                    "\nError cause: " + e.getCause()
                    );
                }
            }
        }
    }

    // there is nothing to handle here
    @Override
    public void onUnavailable() {
    }

    @Override
    public void onError(String message) {
    }

}
