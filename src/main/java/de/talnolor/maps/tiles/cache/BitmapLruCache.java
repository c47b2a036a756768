package de.talnolor.maps.tiles.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.utils.AppUtils;

/**
 * A Specialisation of a {@link LruCache} for handling {@link Bitmap bitmaps}.
 */
public class BitmapLruCache extends LruCache<TileKey, BitmapDrawable> {

    /**
     * A pool of {@link Bitmap} for getting reusable entries from and returning
     * entries to to optimise bitmap usage.
     */
    private BitmapPool bitmapPool;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void entryRemoved(boolean evicted, TileKey key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        // Goes through an overridable hook so subclasses can change what happens on removal.
        onBitmapEvicted(evicted, key, oldValue, newValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int sizeOf(TileKey key, BitmapDrawable value) {
        // Sizes are in KB to match maxSize from computeCacheSize. Bitmaps under 1 KB count as 0.
        return getBitmapSizeKb(key, value);
    }

    /**
     * Creates a cache sized by the memory class of the device.
     */
    public BitmapLruCache(Context context, BitmapPool bitmapPool) {
        super(computeCacheSize(context));
        // set the bitmap pool
        this.bitmapPool = bitmapPool;
    }

    /**
     * Determines the size of a cache entry in Kb.
     */
    protected int getBitmapSizeKb(TileKey key, BitmapDrawable value) {
        // KITKAT and later use getAllocationByteCount, HONEYCOMB_MR1 uses getByteCount, and older
        // versions use rowBytes * height.
        int byteCount;
        // adapt byte count incl. honeycomb and kitkat implementations
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            byteCount = value.getBitmap().getAllocationByteCount();
        } else {
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                byteCount = value.getBitmap().getByteCount();
            } else {
                byteCount = value.getBitmap().getRowBytes()
                        * value.getBitmap().getHeight();
            }
        }
        // Integer division truncates. A 256x256 ARGB_8888 bitmap is 262144 bytes, which gives 256
        // KB.
        return (byteCount / 1024);
    }

    /**
     * Referenced from {@link LruCache#entryRemoved(boolean, Object, Object, Object)}
     *
     * @param evicted  - the evicted value flag
     * @param key      - the evicted key
     * @param oldValue - the removed {@link BitmapDrawable}
     * @param newValue - the new {@link BitmapDrawable}
     */
    protected void onBitmapEvicted(boolean evicted, TileKey key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        // Called for evictions and also for explicit removes and replacements (evicted false). The
        // pool gets a mutable ARGB_8888 copy, not the cached bitmap itself.
        super.entryRemoved(evicted, key, oldValue, newValue);
        // bitmaps can be reused from API level 11
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // add the bitmap to pool
            if (bitmapPool != null && oldValue.getBitmap() != null) {
                bitmapPool.add(oldValue.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
            }
        }
    }

    /**
     * Determines the available memory size to be used for the cache using the
     * {@link LargeHeapUtils} if big heap is enabled.
     */
    private static int computeCacheSize(Context context) {
        // Cache size is one seventh of the memory class, in KB. Example: 64 MB gives 1024*64/7 =
        // 9362 KB.
        int maxMemory;
        // get the ActivityManager for checking memory states
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // target available heap size in mb
        int availableMemory = activityManager.getMemoryClass();
        boolean isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // The large memory class is used only when the app declares a large heap and the API level
        // is 11 or higher.
        boolean doLargeHeap = isLargeHeap && (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB);
        if (doLargeHeap) {
            maxMemory = LargeHeapUtils.getLargeMemoryClass(activityManager);
        } else {
            maxMemory = availableMemory;
        }
        // specify cache size in kb
        return 1024 * maxMemory / 7;
    }
}
