/*
 * Receives tag callbacks from an XmlParser and writes channel fields, items and image URLs into
 * the RssChannel it was built with. State kept between calls is currentTag, which is "item" or
 * "image" while inside those elements and empty otherwise, and skipCurrentItem, which marks the
 * open item for removal when its closing tag arrives. Each item start appends a new RssItem, and
 * later child tags are applied to the last element of the channel's item list. onFinished empties
 * the item list and description and resets currentTag.
 */
package de.talnolor.data.rss;

import de.talnolor.data.DateTime;
import de.talnolor.main.RequestHandler;
import de.talnolor.main.XmlParser;

import java.util.Hashtable;

/**
 * Parses the xml content of a rss channel description.
 */
class RssChannelHandler implements RequestHandler {
    final RssChannel channel;
    private final long referenceTime;
    private boolean skipCurrentItem;
    private String currentTag;

    RssChannelHandler(RssChannel channel, DateTime reference) {
        this.channel = channel;
        currentTag = "";
        // With no reference date this is -1, which switches off the validity filter, because that
        // filter only runs when referenceTime is above zero.
        this.referenceTime = reference != null ? reference.getMillis() : -1;
    }

    @Override
    public void onFinished() {
        // reset channel status values
        channel.items.removeAllElements();
        currentTag = "";
        channel.setDescription("");
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean handleRequest(String tag, Hashtable<String, String> args, boolean start, String text) {
        RssItem item = null;

        String val = "";
        if (text != null) {
            val = text;
        }

        // The item being filled is always the most recently added one; it is only written to while
        // currentTag is "item".
        if (channel.items.size() > 0) {
            item = channel.items.lastElement();
        }

        // These tags count as channel-level only when no item or image is open, so an item's or
        // image's title never overwrites the channel title.
        if (tag.equals("description") && currentTag.length() == 0) {
            channel.setDescription(val); // channel description
        } else if (tag.equals("title") && currentTag.length() == 0) {
            channel.setTitle(val); // channel title
        } else if (tag.equals("pubDate") && currentTag.length() == 0) {
            channel.setPubDate(val); // channel pubDate
        }

        // handle channel's items
        if (tag.equals("item")) {
            currentTag = "item";
            channel.items.addElement(new RssItem(channel)); // new feed.item
        } else if (tag.equals("/item")) {
            currentTag = "";
            // A validity element that excluded the reference time drops the whole item here; the
            // flag is reset so the next item starts unmarked.
            if (skipCurrentItem) {
                channel.items.remove(item);
            }
            skipCurrentItem = false;
        } else if (currentTag.equals("item") && item != null) {
            // handle feed elements
            switch (tag) {
                case "description":
                    item.setDescription(XmlParser.unescapeXml(val)); // items description
                    break;
                // Shares the description field with the plain description tag, so whichever of the
                // two comes later in the item wins.
                case "content:encoded":
                    item.setDescription(XmlParser.unescapeXml(val)); // items description
                    break;
                case "title":
                    item.setTitle(XmlParser.unescapeXml(val)); // items title
                    break;
                case "link":
                    item.setLink(XmlParser.unescapeXml(val)); // items link
                    break;
                case "guid":
                    // Unlike title, link and description, the guid is stored without unescaping.
                    item.setID(val); // items id
                    break;
                case "pubDate":
                    item.setPubDate(val); // items HTTP-date
                    break;
                case "validity":
                    // A missing start becomes 0 and a missing end becomes Long.MAX_VALUE, so each
                    // missing bound is open. Example: start 1000, end 2000, reference 2500 is
                    // above the end and the item is skipped; reference 1500 keeps it.
                    String startAttr = args.get("start");
                    long st = startAttr != null ? DateTime.parseDate(startAttr).getMillis() : 0;
                    String end = args.get("end");
                    long en = end != null ? DateTime.parseDate(end).getMillis() : Long.MAX_VALUE;
                    if (referenceTime > 0 && (referenceTime > en || referenceTime < st)) {
                        skipCurrentItem = true;
                    }
                    break;
                case "category":
                    item.setCategory(val); // items category
                    break;
                case "enclosure":
                    // the "url" attribute takes precedence over "link"
                    String url = args.get("link");
                    String urlAttr = args.get("url");
                    if (urlAttr != null) {
                        url = urlAttr;
                    }
                    if (url != null) {
                        item.getImage().setUrl(url);
                    }
                    break;
            }
        } else if (tag.equals("image")) {
            currentTag = "image";
        } else if (tag.equals("/image")) {
            currentTag = "";
        } else if (tag.equals("url") && currentTag.equals("image")) {
            // Only the url child of an open image element sets the channel image; item images come
            // from enclosure instead.
            channel.getImage().setUrl(val);
        }
        return false;
    }

}
