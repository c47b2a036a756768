/*
 * Encodes byte arrays and serialized Java objects as single-line Base64 strings.
 */
package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ByteArrayTools {

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the output on one line without newline characters.
        return TextCodec.toUtf8String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    public static String serializeToBase64(Serializable o) throws NotSerializableException {
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();

            try {
                ObjectOutputStream oos = new ObjectOutputStream(bs);
                oos.writeObject(o);
                // Closing flushes the object stream's buffer into bs, so it has to happen before
                // toByteArray reads the bytes.
                oos.close();
            } catch (NotSerializableException e) {
                // A NotSerializableException passes through unchanged so callers can catch the
                // declared type; any other IOException is logged and wrapped.
                throw e;
            } catch (IOException e) {
                Log.e("ByteArrayTools", "Exception while serializing " + o, e);
                throw new RuntimeException(e.getMessage());
            }

            return ByteArrayTools.toBase64(bs.toByteArray());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates as is.
        throw (T) t;
    }

}
