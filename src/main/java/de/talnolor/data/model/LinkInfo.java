package de.talnolor.data.model;

import de.talnolor.data.Attribute;

import java.io.Serializable;

/**
 * Link attribute. Equality uses title and URL only; index and tags are ignored.
 */
public class LinkInfo implements Attribute, Serializable {

    private final String title;
    private final String url;
    private final int index;
    private String[] tags;


    public LinkInfo(String title, String url, int index, String... tags) {

        this.title = title;
        this.url = url;
        this.index = index;
        // The varargs array is kept as passed. A caller that passed an explicit array shares it
        // with this object.
        this.tags = tags;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String[] getTags() {
        return this.tags;
    }

    @Override
    public int getIndex() {
        return this.index;
    }


    /**
     * Compares two attributes by title and URL.
     *
     * @return <code>true</code>, if both objects are equal in title and URL.
     * Otherwise <code>false</code>.
     */
    static boolean sameLink(Attribute a, Attribute b) {

        boolean same = true;
        // The same reference, including both being null, counts as the same link.
        if (a != b) {
            if (a == null || b == null) {
                same = false;
            } else if (a.getTitle() == null ? b.getTitle() != null : !a.getTitle().equals(b.getTitle())) {
                same = false;
            } else if (a.getUrl() == null && b.getUrl() == null) {
                // same
            } else if (a.getUrl() == null || b.getUrl() == null) {
                same = false;
            } else if (!a.getUrl().equals(b.getUrl())) {
                same = false;
            }
        }
        return same;
    }

    /**
     * Obtains a boolean value if two Link-objects are semantically equal.
     *
     * @return true, if and only if, the argument refers to the same link.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Attribute)
                && sameLink(this, (Attribute) obj);
    }

    @Override
    public int hashCode() {
        return 31 * (title == null ? 0 : title.hashCode()) + (url == null ? 0 : url.hashCode());
    }
}
