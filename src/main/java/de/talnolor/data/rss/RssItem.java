package de.talnolor.data.rss;

import android.support.annotation.NonNull;

import de.talnolor.data.DateTime;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.TimeParser;

/**
 * A single rss news item.
 */
@KeepViewModel
public class RssItem {
    private String title; // item title, never null
    private String link; // link to the complete news item, never null
    private String description; // text in news item, never null
    private String id; // unique id, never null
    private long pubDate; // publication date of the news item
    private String category; // category of the item
    private long visitDate;
    private RssChannel channel;
    private RssImage image;

    public RssItem(final RssChannel channel) {
        this.channel = channel;
        this.title = "";
        this.link = "";
        this.description = "";
        this.id = "";
        this.pubDate = 0;
        this.category = "";
        // visitDate starts at -1, so a new item with pubDate 0 or later counts as unvisited.
        this.visitDate = -1;
        this.image = new RssImage();
    }

    /**
     * Test if the item has any content
     *
     * @return true if item has no content, false otherwise
     */
    public boolean isEmpty() {
        // Only title and description count; an item with just a link, id or image is still empty.
        return getTitle().length() == 0 && getDescription().length() == 0;
    }

    /**
     * @return The channel this item belongs to.
     */
    public RssChannel getChannel() {
        return channel;
    }

    /**
     * @return Title of the news item.
     */
    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * @param title Title of the news item.
     */
    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    /**
     * @return HTML link to the complete news-item.
     */
    @NonNull
    public String getLink() {
        return link;
    }

    /**
     * @param link HTML link to the complete news item.
     */
    public void setLink(@NonNull String link) {
        this.link = link;
    }

    /**
     * @return The news text.
     */
    @NonNull
    public String getDescription() {
        return description;
    }

    /**
     * @param description The news text.
     */
    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    /**
     * @return A unique id to identify the news-item.
     */
    @NonNull
    public String getID() {
        // A missing id is derived once and cached. Title "A" with description "B" gives
        // "AB".hashCode() = 65*31+66 = 2081, so id "2081". Later title or description changes do
        // not alter it, and items with equal text share the id.
        if (id.length() == 0) {
            id = (getTitle() + getDescription()).hashCode() + "";
        }
        return id;
    }

    /**
     * @param id A unique id to identify the news item.
     */
    public void setID(@NonNull String id) {
        this.id = id;
    }

    /**
     * @return Publication date of the news item in milliseconds.
     */
    public long getPubDate() {
        return pubDate;
    }

    /**
     * @return The publication date of the news item as {@link DateTime}.
     */
    @NonNull
    public DateTime getPubDateAsMyCalendar() {
        DateTime c = new DateTime();
        c.setMillis(pubDate);
        return c;
    }

    /**
     * @param httpDate Date of publication of the event as String in the format HTTP-date (RFC 1123).
     */
    public void setPubDate(@NonNull String httpDate) {
        DateTime date = TimeParser.parseHttpDate(httpDate);
        if (date == null) {
            // -1 marks an unparseable date. Since visitDate starts at -1, such an item counts as
            // visited from the start.
            pubDate = -1;
        } else {
            pubDate = date.getMillis();
        }
    }

    public long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(long date) {
        visitDate = date;
    }

    public boolean isVisited() {
        // Equal times count as visited, which is the state setVisited produces.
        return visitDate >= pubDate;
    }

    public void setVisited() {
        // Copies pubDate rather than the current time, so an item republished with a later pubDate
        // reads as unvisited again.
        visitDate = pubDate;
    }

    /**
     * @param pubDate Publication date in milliseconds.
     */
    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * @param category Topic or category of the article.
     */
    public void setCategory(@NonNull String category) {
        this.category = category;
    }

    /**
     * @return Category of the news Item.
     */
    @NonNull
    public String getCategory() {
        return category;
    }

    @NonNull
    public RssImage getImage() {
        return image;
    }

    public void setImage(@NonNull RssImage image) {
        this.image = image;
    }
}
