package de.talnolor.maps.tiles.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import de.talnolor.utils.AppUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Pool class to manage bitmaps.
 */
public class BitmapPool {
    /**
     * A {@link Set} of {@link SoftReference SoftReferences} to {@link Bitmap
     * bitmaps}. Soft references, so the gc can reclaim the bitmaps when
     * memory runs low.
     */
    private final Set<SoftReference<Bitmap>> bitmaps = Collections
            .synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    /**
     * Adds a bitmap to the pool.
     *
     * @param bitmap - the bitmap to be added.
     */
    public void add(Bitmap bitmap) {
        // Null bitmaps and API levels below 11 are ignored. SoftReference keeps identity equality,
        // so adding the same bitmap twice creates two entries.
        if (bitmap != null && AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            bitmaps.add(new SoftReference<Bitmap>(bitmap));
        }
    }

    /**
     * check if the pool is empty.
     */
    public boolean isEmpty() {
        return bitmaps.isEmpty();
    }

    /**
     * Returns the first mutable pooled bitmap with exactly the requested outWidth and outHeight,
     * and only when inSampleSize is 1. That bitmap is removed from the pool, so it is handed out
     * once.
     */
    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        // save value for function return result
        Bitmap bitmap = null;
        // do only handle on api >= 11
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB
                // and if the pool contains a bitmap
                && !isEmpty()) {
            try {
                // get syncronized iterator for thread safety
                Iterator<SoftReference<Bitmap>> iterator;
                // A synchronizedSet must be locked by hand while iterating. Cleared or immutable
                // references are dropped during the scan.
                synchronized (bitmaps) {
                    iterator = bitmaps.iterator();

                    Bitmap item;
                    while (iterator.hasNext()) {
                        item = iterator.next().get();
                        // check if the reference is still valid or cleared by
                        // the gc
                        if (item != null && item.isMutable()) {
                            // check if the reusable candidate can satisfy
                            // requirements
                            if (canReuse(item, options)) {
                                // ensure current bitmap is reused, so remove
                                // from pool
                                iterator.remove();
                                bitmap = item;
                                break;
                            }
                        } else {
                            // remove on iterator ok :)
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure yields null, so the caller decodes without inBitmap.
                bitmap = null;
            }
        }
        // return the appropriate result
        return bitmap;
    }

    /**
     * check if an existing bitmap can be reused.
     *
     * @param candidate        - Bitmap we're considering
     * @param targetOptions    - BitmapFactory.Options with out* options populated
     * @returns true if <code>candidate</code> can be reused to decode an image
     *          described by <code>targetOptions</code>
     */
    private boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {
        // the bitmap must have the same dimensions and the image must not be
        // subsampled
        return (candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight && (targetOptions.inSampleSize == 1));
    }
}
