package de.talnolor.data.rss;

import android.support.annotation.NonNull;

import de.talnolor.data.DateTime;
import de.talnolor.main.XmlParser;
import de.talnolor.utils.TimeParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A single rss channel.
 */
public class RssChannel {
    private String title; // channel's title
    private String label; // key to store this channel
    private String url; // url of the feed
    private boolean enabled; // user has enabled this channel
    private boolean visible; // user wants to see this channel
    private String description; // meaning of this channel
    private long pubDate; // publication date of the channel
    /**
     * Package-visible so RssChannelHandler can fill items directly while parsing.
     */
    Vector<RssItem> items; // items of the feed
    private int sortOrder; // channel's sort order in stream view
    private String feedId; // feed id
    private RssImage image; // image associated with this channel

    /**
     * @param title Title of the channel, most familiar name of the channel.
     * @param url   HTTP url to the feed of this channel.
     * @param label Label of this channel, used to store this channel.
     */
    public RssChannel(@NonNull String title, @NonNull String url, @NonNull String label) {
        // enabled and visible start false and pubDate starts at 0 until set or merged.
        setTitle(title);
        setUrl(url);
        setLabel(label);
        items = new Vector<>();
        sortOrder = 1;
        description = "";
        feedId = "";
        image = new RssImage();

    }

    /**
     * @param title Title of the channel, most familiar name of the channel.
     */
    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    /**
     * @return Title of the channel, most familiar name of the channel.
     */
    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * @param url HTTP url to the feed of this channel.
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    /**
     * @return HTTP url to the feed of this channel.
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * @param label Label of this channel, used to store this channel.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return Label of this channel, used to store this channel.
     */
    @NonNull
    public String getLabel() {
        return label;
    }

    /**
     * @return {@code true} if the user has enabled this channel and wants to synchronize this channel.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled {@code true} if the user has enabled this channel and wants to synchronize this channel.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return {@code true} if the user wants to see this channel's content.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible {@code true} if the user wants to see this channel's content.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return The description of the channel.
     */
    @NonNull
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description of the channel.
     */
    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    /**
     * @param sortOrder The order of this channel as soon as it would become visible.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * @return The order of this channel as soon as it would become visible.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Parse feed information from data and store it inside this channel.
     *
     * @param data feed data as xml.
     */
    public void parseFeed(byte[] data, DateTime requestDate) throws Exception {
        XmlParser parser = new XmlParser(new RssChannelHandler(this, requestDate));
        parser.parseBytes(data);

        // A feed that leaves the channel without a title is rejected as invalid.
        if (getTitle().length() == 0) {
            throw new Exception();
        }

        // remove all items that have an empty title and description
        for (int i = 0; i < items.size(); ) {
            RssItem ni = getItem(i);
            if (ni.isEmpty()) {
                items.removeElementAt(i);
            } else if (ni.getTitle().length() == 0 && ni.getDescription().length() == 0) {
                throw new Exception();
            } else {
                i++;
            }
        }
    }

    /**
     * Parse feed information from data and store it inside this channel.
     *
     * @param data feed data as xml.
     */
    public void parseFeed(byte[] data) throws Exception {
        // The reference time defaults to now, so items whose validity window excludes the present
        // are dropped.
        parseFeed(data, new DateTime());
    }

    /**
     * @return Count of all items (current news).
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * @param index Index of the item to get.
     * @return requested item
     */
    @NonNull
    public RssItem getItem(int index) {
        return items.elementAt(index);
    }

    /**
     * Remove all items
     */
    public void clearItems() {
        items.removeAllElements();
        System.gc();
    }

    /**
     * Add new RssItem
     */
    public void addItem(@NonNull RssItem item) {
        items.add(item);
    }

    @NonNull
    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(@NonNull String feedId) {
        this.feedId = feedId;
    }

    public void setImage(@NonNull RssImage image) {
        this.image = image;
    }

    @NonNull
    public RssImage getImage() {
        return image;
    }

    /**
     * Merges url, flags, image and item states of another channel into this one
     *
     * @param other The other channel
     */
    public void mergeFrom(RssChannel other) {
        // The URL is taken over only when this channel has none. Title, label, description and
        // items stay this channel's.
        if (getUrl().length() == 0) {
            setUrl(other.getUrl());
        }

        // Flags always come from the other channel, overwriting this one's.
        setEnabled(other.isEnabled());
        setVisible(other.isVisible());
        mergeImage(getImage(), other.getImage());

        Map<String, RssImage> images = new HashMap<>();
        Map<String, Long> visitDates = new HashMap<>();
        // Items are matched by getID. For items without a guid the id comes from their text, so
        // edited text loses the match. With duplicate ids the later item wins.
        for (int i = 0; i < other.getItemCount(); i++) {
            RssItem item = other.getItem(i);
            images.put(item.getID(), item.getImage());
            visitDates.put(item.getID(), item.getVisitDate());
        }

        for (RssItem item : items) {
            mergeImage(item.getImage(), images.get(item.getID()));
            // A visit date only moves forward; the later of the two is kept.
            if (visitDates.get(item.getID()) != null && item.getVisitDate() < visitDates.get(item.getID())) {
                item.setVisitDate(visitDates.get(item.getID()));
            }
        }
    }

    /**
     * Fills only null fields of my from other; values already present in my win.
     */
    private void mergeImage(RssImage my, RssImage other) {
        if (other == null) {
            return;
        }
        if (my == null) {
            setImage(other);
            return;
        }
        if (my.getTitle() == null) {
            my.setTitle(other.getTitle());
        }
        if (my.getUrl() == null) {
            my.setUrl(other.getUrl());
        }
        if (my.getLink() == null) {
            my.setLink(other.getLink());
        }
        if (my.getData() == null) {
            my.setData(other.getData());
        }
    }

    /**
     * @param rfc1123 Date of publication of the event as String in the format HTTP-date (RFC 1123).
     */
    final void setPubDate(@NonNull String rfc1123) {
        DateTime d = TimeParser.parseHttpDate(rfc1123);
        if (d == null) {
            // -1 marks an unparseable date.
            pubDate = -1;
        } else {
            pubDate = d.getMillis();
        }
    }

    /**
     * @param pubDate Date of publication of the event in milliseconds.
     */
    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * @return Date of publication of the event in milliseconds.
     */
    public long getPubDate() {
        return pubDate;
    }
}
