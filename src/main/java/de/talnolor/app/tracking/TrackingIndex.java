/*
 * Reads tracking XML into a map of entries keyed by element name plus key attribute, such as
 * "screen_home". Each element met by the outer loop, other than the tracking root, is parsed
 * recursively along with its children. An element without a non-empty key, or with a child that
 * fails, is not stored. After reading, each stored entry is linked to its parent of the same
 * element name. A parse exception clears the map.
 */
package de.talnolor.app.tracking;

import android.text.TextUtils;

import de.talnolor.app.config.tracking.TrackingEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tracking nodes parsed from XML, looked up by element name and key.
 */
public class TrackingIndex {

    /**
     * Joins element name and key, so "screen" with key "home" becomes "screen_home".
     */
    private final String separator = "_";

    private Map<String, TrackingEntry> entries;

    public TrackingIndex(XmlPullParser parser) {
        this.entries = new HashMap<>();
        try {
            parseAll(parser);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.entries.clear();
        }
    }

    private void parseAll(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();

                // The tracking root is skipped; its children are what get indexed. If a keyless
                // element is skipped, its nested elements are also reached by this loop and
                // indexed on their own.
                if (!"tracking".equals(name)) {
                    TrackingEntry node = parseElement(parser);
                    if (node != null) {
                        // A later element with the same name and key replaces the earlier entry.
                        String key = node.getTagName() + separator + node.getAttribute("key");
                        this.entries.put(key, node);
                    }
                }
            }
            event = parser.next();
        }

        // all nodes are parsed, it is now safe to link all by given "parent" attribute
        linkParents();
    }

    /**
     * Runs only after all entries exist, so a parent may appear after its child in the file.
     * Parents are looked up among entries of the same element name, and an unknown parent key
     * passes null to setParent. Nested children are not stored in the map, so they are not linked
     * here.
     */
    private void linkParents() {
        for (TrackingEntry n : this.entries.values()) {
            String parentKey = n.getAttribute("parent");
            if (parentKey != null) {
                TrackingEntry parent = lookup(n.getTagName(), parentKey);
                n.setParent(parent);
            }
        }
    }

    /**
     * Returns null if this element or any of its descendants fails. On success the parser sits on
     * this element's end tag, so the caller's next call moves past it.
     */
    private TrackingEntry parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        TrackingEntry result = new TrackingEntry(parser.getName());

        boolean resultAttr = parseAttributes(parser, result);
        if (!resultAttr) {
            return null;
        }

        boolean resultChilds = parseChildren(parser, result);
        if (!resultChilds) {
            return null;
        }

        return result;
    }

    private boolean parseAttributes(XmlPullParser parser, TrackingEntry forNode) {
        int count = parser.getAttributeCount();
        boolean hasKey = false;
        // Every attribute is copied, but only a non-empty key makes the element valid.
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("key".equals(name) && !TextUtils.isEmpty(value)) {
                hasKey = true;
            }
            forNode.setAttribute(name, value);
        }
        return hasKey;
    }

    private boolean parseChildren(XmlPullParser parser, TrackingEntry forNode) throws IOException, XmlPullParserException {
        // Nested elements are consumed by the recursive parseElement call, so the first END_TAG
        // seen in this loop belongs to this element; text events are skipped.
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                TrackingEntry childNode = parseElement(parser);
                if (childNode == null) {
                    // One failing child makes the whole parent fail, and reading stops right here,
                    // partway through the element.
                    return false;
                }
                forNode.addChild(childNode);
            }
            event = parser.next();
        }
        return true;
    }

    private TrackingEntry lookup(String prefix, String key) {
        return this.entries.get(prefix + separator + key);
    }

    /**
     * Returns null for an unknown id, or for any id after a failed parse.
     */
    public TrackingEntry getSession(String id) {
        return lookup("session", id);
    }

    public TrackingEntry getScreen(String id) {
        return lookup("screen", id);
    }

    public TrackingEntry getEvent(String id) {
        return lookup("event", id);
    }

}
