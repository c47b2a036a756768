package de.talnolor.maps.tiles.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

/**
 * The memory class an app with a large heap gets (API 11 on).
 */
final class LargeHeapUtils {

    private LargeHeapUtils() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static int getLargeMemoryClass(ActivityManager activityManager) {
        return activityManager.getLargeMemoryClass();
    }
}
