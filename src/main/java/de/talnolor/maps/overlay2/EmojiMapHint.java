/*
 * Builds a one-marker overlay that pins a favorite item at its location, using the item's own
 * icon. The bitmap is resolved once in the constructor and reused whenever loadData rebuilds the
 * marker list, which leaves the route list empty.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.MapPinType;
import de.talnolor.utils.TakeMeThereIconProvider;

import java.util.Vector;

class EmojiMapHint extends MapOverlay {

    private final TakeMeThereItem emoji;
    private final Bitmap bitmap;

    EmojiMapHint(Context context, TakeMeThereItem emoji, MapEventListener listener) {
        super(context, listener);
        this.emoji = emoji;

        TakeMeThereIconProvider iconProvider = new TakeMeThereIconProvider(context);
        Drawable drawable = iconProvider.getItemDrawable(emoji);

        // Items without an icon of their own fall back to a placeholder drawable.
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder);
        }

        // Only bitmap-backed drawables yield a bitmap; any other drawable kind leaves it null, and
        // the marker is then created with that null bitmap.
        bitmap = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    protected void loadData() {
        routes = new Vector<>();
        markers = new Vector<>();
        markers.add(new MapItem(emoji.getLocation(), bitmap, MapPinType.NORMAL));
    }
}
