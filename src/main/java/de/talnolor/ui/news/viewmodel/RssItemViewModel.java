/*
 * Bindable wrapper around an RssItem that formats its title, publish date and time, HTML
 * description and image for layouts. Every publish text getter returns null when the item has no
 * positive publish date, and the image is built from stored bytes or downloaded from the item URL,
 * with the returned listener saving a finished download.
 */
package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.view.DrawableCallback;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

@SuppressWarnings("unused") /* used in databinding */
public class RssItemViewModel extends BaseObservable {
    
    final Context context;
    final RssItem item;
    
    /**
     * Rejects null arguments at runtime as well, since annotations alone do not stop a null.
     */
    public RssItemViewModel(@NonNull Context appContext, @NonNull RssItem rssItem) {
        if(appContext == null) {
            throw new IllegalArgumentException("Cannot create model without context");
        }
        if(rssItem == null) {
            throw new IllegalArgumentException("Cannot create model for null RssItem.");
        }
        this.context = appContext;
        this.item = rssItem;
    }
    
    public RssItem getItem() {
        return item;
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public CharSequence getTitle() {
        return item.getTitle();
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public CharSequence getPublishDate() {
        // A publish date of zero or less counts as unknown, so no date text is shown.
        if(item.getPubDate() <= 0) {
            return null;
        }
        // Formats the item's calendar with the styled date format at normal description length.
        return TalnolorTextFormat.formatDateStyled(
                context,
                item.getPubDateAsMyCalendar(),
                true,
                DescriptionLength.NORMAL);
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public boolean getVisited() {
        return item.isVisited();
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public CharSequence getPublishTime() {
        // The same positive-date check as getPublishDate, so date and time are missing together.
        if(item.getPubDate() <= 0) {
            return null;
        }
        return TalnolorTextFormat.formatTimeShort(
                context,
                item.getPubDateAsMyCalendar());
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public CharSequence getCombinedPublishText() {
        // Checked here too so the format string is never filled with null parts; e.g. pubDate 0
        // gives null here and from both parts.
        if(item.getPubDate() <= 0) {
            return null;
        }
        // Combines the formatted date and time through a string resource with two arguments.
        return context.getString(
                R.string.haf_news_datetime_format,
                getPublishDate(),
                getPublishTime());
    }
    
    @SuppressWarnings("deprecation")
    public CharSequence getDescription() {
        // The description is parsed as HTML so markup shows as styled text, not raw tags.
        return Html.fromHtml(item.getDescription());
    }
    
    public String getImageUrl() {
        // Only the URL is used, with no link fallback as in the channel model; stored bytes
        // suppress the download.
        if(item.getImage().getData() == null) {
            return item.getImage().getUrl();
        }
        return null;
    }
    
    public Drawable getImage() {
        // Null until a download has stored bytes through ItemImageCallback.
        if(item.getImage().getData() != null) {
            return item.getImage().createDrawable();
        }
        return null;
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public boolean isImageAvailable() {
        return item.getImage().hasContent();
    }
    
    @SuppressWarnings("unused") /* used in databinding */
    public DrawableCallback getDownloadCompleteListener() {
        // A new listener per call, each bound to this model's item and context.
        return new ItemImageCallback(this);
    }
    
}
