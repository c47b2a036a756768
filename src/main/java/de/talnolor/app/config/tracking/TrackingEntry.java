package de.talnolor.app.config.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of the tracking definitions: its tag name, attributes, child elements and the
 * element named by its "parent" attribute.
 */
public class TrackingEntry {

    private final String tagName;
    private final Map<String, String> attributes = new HashMap<>();
    private final List<TrackingEntry> children = new ArrayList<>();
    private TrackingEntry parent;

    public TrackingEntry(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * The value of the attribute, or null.
     */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public List<TrackingEntry> getChildren() {
        return children;
    }

    public void addChild(TrackingEntry child) {
        children.add(child);
    }

    public TrackingEntry getParent() {
        return parent;
    }

    public void setParent(TrackingEntry parent) {
        this.parent = parent;
    }
}
