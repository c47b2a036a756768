package de.talnolor.data;

/**
 * An attribute or remark of a journey or stop: its code (title), its text (url), its priority
 * (index) and optional tags.
 */
public interface Attribute
{
    public String getTitle();

    public String getUrl();

    public String[] getTags();

    public int getIndex();
}
