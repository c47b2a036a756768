/*
 * Saves bitmaps under int handles that load and delete take.
 */
package de.talnolor.cache;

import android.graphics.Bitmap;

public interface BitmapStore {
    int save(Bitmap bitmap);
    Bitmap load(int handle);
    void delete(int handle);
}
