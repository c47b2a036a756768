/*
 * Keeps bitmaps in a HashMap only for the lifetime of the instance, handing out handles from 1 to
 * Integer.MAX_VALUE - 1 like the file store.
 */
package de.talnolor.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MemoryBitmapStore implements BitmapStore {
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();

    @Override
    public int save(Bitmap bitmap) {
        Random rnd = new Random();
        int handle = rnd.nextInt(Integer.MAX_VALUE - 1) + 1;
        bitmaps.put(handle, bitmap);
        return handle;
    }

    @Override
    public Bitmap load(int handle) {
        return bitmaps.get(handle);
    }

    @Override
    public void delete(int handle) {
        bitmaps.remove(handle);
    }
}
