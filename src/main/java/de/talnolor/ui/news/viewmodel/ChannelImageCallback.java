/*
 * Download listener for a channel image: when a drawable arrives it stores its PNG bytes in the
 * channel's image and saves that image in the RSS database under the channel label. A null
 * drawable is ignored.
 */
package de.talnolor.ui.news.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import de.talnolor.data.rss.RssDatabase;
import de.talnolor.ui.view.DrawableCallback;
import de.talnolor.utils.BitmapUtils;

class ChannelImageCallback implements DrawableCallback {
    
    final RssChannelViewModel model;
    
    ChannelImageCallback(RssChannelViewModel viewModel) {
        this.model = viewModel;
    }
    
    @Override
    public void onDrawableReady(@Nullable Drawable drawable) {
        if(drawable != null) {
            // Once data is set, RssChannelViewModel.getImageUrl returns null and getImage builds
            // the drawable from these bytes.
            model.channel.getImage().setData(BitmapUtils.toPngBytes(drawable));
            RssDatabase db = new RssDatabase(model.context);
            // The image is stored under the channel label.
            db.saveImage(model.channel.getImage(), model.channel.getLabel());
            db.close();
        }
    }
}
