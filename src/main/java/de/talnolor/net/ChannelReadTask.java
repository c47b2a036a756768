/*
 * Reads the stream from a channel's GetInputStreamResult fully into memory, stores the bytes as
 * the session result and then signals success. Running out of memory, or any other failure, is
 * reported as a NetworkException carrying the session URL.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class ChannelReadTask implements Runnable {

    final InputStreamCallback parent;
    final Result result;

    ChannelReadTask(InputStreamCallback parent, Result result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        InputStream in = ((Channel.GetInputStreamResult) result).getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        try {
            byte[] buf = new byte[1024];
            // Each read returns -1 at end of stream, otherwise the number of bytes filled, so only
            // that part of buf is copied.
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
            // The result is set before onSuccess so the callback sees the whole body.
            parent.session.result = out.toByteArray();
            out.close();
            parent.callback.onSuccess();
        }
        catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs its own catch.
            parent.callback.onError(new NetworkException(TalnolorDataTypes.NetworkStatuscodes.ERROR_OUT_OF_MEMORY, e.toString(), parent.session.url));
        }
        catch (Exception e) {
            parent.callback.onError(new NetworkException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, e, parent.session.url));
        }
        finally {
            // The stream is closed on every path.
            try {
                in.close();
            }
            catch (Exception e) {
                // Nothing more to do once the stream has been read or has failed.
            }
        }
    }

}
