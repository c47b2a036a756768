/*
 * Checks that MemoryKeyValueStore returns put bytes unchanged, including 0xFF and a zero. A string
 * put under a key reads back as the same string and as its default-charset bytes.
 */
package de.talnolor.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MemoryKeyValueStoreTest {

    @Test
    public void bytesComeBackAsPutAndTextStaysText() {
        MemoryKeyValueStore store = new MemoryKeyValueStore();
        store.putBytes("raw", new byte[]{(byte) 0xFF, 0, (byte) 0xC3});
        store.put("name", "Bloor");

        assertArrayEquals(new byte[]{(byte) 0xFF, 0, (byte) 0xC3}, store.getBytes("raw"));
        assertEquals("Bloor", store.get("name"));
        assertArrayEquals("Bloor".getBytes(), store.getBytes("name"));
    }
}
