/*
 * Stand-in for the payload unpacker the journey planner's binary result reader calls
 * (com.payload.codec.unpack, not a served artifact). It unpacks GZIP-packed payloads; any other
 * input is reported as not packed, and the reader then reads the bytes as they are.
 */
package com.payload.codec.unpack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class PayloadUnpacker {

    private PayloadUnpacker() {
    }

    public static byte[] unpack(byte[] data) throws IOException {
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            throw new IOException("payload is not packed");
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
