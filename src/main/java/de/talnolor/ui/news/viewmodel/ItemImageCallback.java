/*
 * Download listener for an item image: when a drawable arrives it stores its PNG bytes in the
 * item's image and saves that image in the RSS database under the item ID. A null drawable is
 * ignored.
 */
package de.talnolor.ui.news.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import de.talnolor.data.rss.RssDatabase;
import de.talnolor.ui.view.DrawableCallback;
import de.talnolor.utils.BitmapUtils;

class ItemImageCallback implements DrawableCallback {
    
    final RssItemViewModel model;
    
    ItemImageCallback(RssItemViewModel viewModel) {
        this.model = viewModel;
    }
    
    @Override
    public void onDrawableReady(@Nullable Drawable drawable) {
        if(drawable != null) {
            // Once data is set, RssItemViewModel.getImageUrl returns null and getImage uses the
            // stored bytes.
            model.item.getImage().setData(BitmapUtils.toPngBytes(drawable));
            RssDatabase db = new RssDatabase(model.context);
            // The image is stored under the item ID.
            db.saveImage(model.item.getImage(), model.item.getID());
            db.close();
        }
    }
}
