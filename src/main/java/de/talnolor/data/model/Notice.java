/*
 * Plain Note value whose package-private fields are written by NoticeBuilder and read back through
 * the Note getters. Several getters return differently named fields; for instance getHeader gives
 * label, getBody id and getIcon code. Two notes count as equal when icon, header, category and
 * summary all match, with null matching null. hashCode depends only on those same four values, so
 * equal notes share a hash.
 */
package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Message data, filled in by {@link NoticeBuilder}.
 */
public class Notice implements Note, Serializable {
    String id;
    String shortText;
    String longText;
    String url;
    String label;
    String code;
    /**
     * Parallel lists: getHeaderAt(i) reads iconUrls and getBodyAt(i) reads iconLinks at the same
     * index. NoticeBuilder.setIconUrls fills both with the same size; until it runs both are null,
     * so getSeverity returns 0 and the indexed getters throw NullPointerException.
     */
    List<String> iconUrls;
    List<String> iconLinks;
    boolean important;
    Descriptor validity;

    Location2 startDate;
    Location2 endDate;

    /**
     * Defaults reported when the builder never sets them: priority -1, count 0 and the DEFAULT
     * group.
     */
    int priority = -1;
    int level = 0;
    TalnolorDataTypes.MessageGroup messageGroup = TalnolorDataTypes.MessageGroup.DEFAULT;
    /**
     * The mutable set is returned as is by getTags; NoticeBuilder.addTag adds to it.
     */
    Set<String> tags = new HashSet<String>();

    /**
     * Protected, so outside this package only subclasses can create one; NoticeBuilder creates it
     * from within the package.
     */
    protected Notice() {
    }

    @Override
    public boolean equals(final Object that) {
        boolean iconEquals = false;
        boolean headerEquals = false;
        boolean categoryEquals = false;
        boolean summaryEquals = false;

        if (!(that instanceof Note)) {
            return false;
        }

        final Note n = (Note) that;
        // Each flag starts true; a non-null own value must equal the other's, and a null own value
        // matches only a null on the other side. Example: an icon of null here and "x" there
        // fails, while both null passes.
        iconEquals = true;
        if (this.getIcon() != null) {
            iconEquals = this.getIcon().equals(n.getIcon());
        }
        if (iconEquals && this.getIcon() == null) {
            iconEquals = n.getIcon() == null;
        }

        headerEquals = true;
        if (this.getHeader() != null) {
            headerEquals = this.getHeader().equals(n.getHeader());
        }
        if (headerEquals && this.getHeader() == null) {
            headerEquals = n.getHeader() == null;
        }

        categoryEquals = true;
        if (this.getCategory() != null) {
            categoryEquals = this.getCategory().equals(n.getCategory());
        }
        if (categoryEquals && this.getCategory() == null) {
            categoryEquals = n.getCategory() == null;
        }

        summaryEquals = true;
        if (this.getSummary() != null) {
            summaryEquals = this.getSummary().equals(n.getSummary());
        }
        if (summaryEquals && this.getSummary() == null) {
            summaryEquals = n.getSummary() == null;
        }
        return iconEquals && headerEquals && categoryEquals && summaryEquals;
    }

    @Override
    public int hashCode() {
        // Hashes the first non-null of icon, category, summary. With all three null it falls back
        // to the header's hash, or 31 when the header is null too.
        int result = 31;
        if (this.getIcon() != null) {
            result = this.getIcon().hashCode();
        } else if (this.getCategory() != null) {
            result = this.getCategory().hashCode();
        } else if (this.getSummary() != null) {
            result = this.getSummary().hashCode();
        } else {
            result = this.getHeader() != null ? this.getHeader().hashCode() : 31;
        }
        return result;
    }

    // Methods from Note

    /**
     * Returns the text associated with that message.
     */
    @Override
    public String getHeader() {
        return this.label;
    }

    @Override
    public String getBody() {
        return this.id;
    }

    @Override
    public String getCategory() {
        return this.shortText;
    }

    @Override
    public String getSummary() {
        return this.longText;
    }

    @Override
    public String getDetail() {
        return this.url;
    }

    @Override
    public String getIcon() {
        return this.code;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public int getSeverity() {
        // Returns the number of icon entries rather than a separate severity value; it is 0 while
        // the icon lists are unset.
        return this.iconUrls != null ? this.iconUrls.size() : 0;
    }

    @Override
    public String getHeaderAt(int i) {
        return this.iconUrls.get(i);
    }

    @Override
    public String getBodyAt(int i) {
        return this.iconLinks.get(i);
    }

    @Override
    public boolean isImportant() {
        return this.important;
    }

    @Override
    public Location2 getFromLocation() {
        return this.startDate;
    }

    @Override
    public Location2 getToLocation() {
        return this.endDate;
    }

    @Override
    public int getCount() {
        // Holds the color set through NoticeBuilder.setColor, with its alpha bits as adjusted
        // there.
        return this.level;
    }

    @Override
    public Descriptor getTarget() {
        return this.validity;
    }

    @Override
    public TalnolorDataTypes.MessageGroup getGroup() {
        return this.messageGroup;
    }

    @Override
    public Set<String> getTags() {
        return this.tags;
    }
}
