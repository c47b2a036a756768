package de.talnolor.maps.livefollow;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The icon of a product on the live map: a drawable resource (resId, 0 for none), else a drawable,
 * else a bitmap. priority is the icon key, which changes whenever the look changes.
 */
public class FlyoutIcon {
    public final int resId;
    public final Drawable drawable;
    public final Bitmap bitmap;
    public final int priority;

    public FlyoutIcon(int resId, Drawable drawable, Bitmap bitmap, int priority) {
        this.resId = resId;
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.priority = priority;
    }
}
