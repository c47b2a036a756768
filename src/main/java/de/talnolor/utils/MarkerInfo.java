/*
 * Mutable holder for a map marker's texts, its index in a list and its screen position. Strings
 * and the position start as null and the index starts at 0 until set.
 */
package de.talnolor.utils;

import android.graphics.Point;

public class MarkerInfo {
    private String title;
    private String subtitle;
    private String text;
    private String description;
    private String label;
    private int index;
    /**
     * Holds the Point reference passed to setPosition, so later changes the caller makes to that
     * Point are visible through getPosition.
     */
    private Point position;

    public String getTitle() {
        return title;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public Point getPosition() {
        return position;
    }
}
