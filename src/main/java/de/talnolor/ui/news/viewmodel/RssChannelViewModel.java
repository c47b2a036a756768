/*
 * Bindable wrapper around an RssChannel supplying its name, description and image. An image is
 * either built from bytes already stored in the channel or downloaded from a URL, and the listener
 * it returns saves a finished download back to the channel and database.
 */
package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssImage;
import de.talnolor.ui.view.DrawableCallback;

@SuppressWarnings("unused") /* used in databinding */
public class RssChannelViewModel extends BaseObservable {
    
    final Context context;
    final RssChannel channel;
    
    public RssChannelViewModel(@NonNull Context appContext, @NonNull RssChannel rssChannel) {
        context = appContext;
        channel = rssChannel;
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public String getName() {
        return channel.getTitle();
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public String getDescription() {
        return channel.getDescription();
    }
    
    public RssChannel getChannel() {
        return channel;
    }
    
    /**
     * Returns null once image bytes are stored, otherwise the link if set, else the URL; e.g. an
     * image with no data, a link and a URL yields the link.
     */
    public String getImageUrl() {
        RssImage image = channel.getImage();
        if(image.getData() != null) {
            return null; // cached image
        }
        if(image.getLink() != null) {
            return image.getLink();
        }
        return image.getUrl();
    }
    
    /**
     * Returns null until bytes are stored, which getImageUrl then no longer asks to download.
     */
    public Drawable getImage() {
        if(channel.getImage().getData() != null) {
            return channel.getImage().createDrawable();
        }
        return null;
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public boolean isImageAvailable() {
        return channel.getImage().hasContent();
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public DrawableCallback getDownloadCompleteListener() {
        // A new listener per call, each bound to this model's channel and context.
        return new ChannelImageCallback(this);
    }
    
}
