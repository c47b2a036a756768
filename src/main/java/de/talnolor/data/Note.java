package de.talnolor.data;

import java.util.Set;

/**
 * getFromLocation and getToLocation return a Location2, whose equals compares only names. The
 * indexed getHeaderAt and getBodyAt sit alongside the single-value getHeader and getBody.
 */
public interface Note
{
    /**
     * The header of the note
     */
    public String getHeader();

    public String getHeaderAt(int i);

    /**
     * The body of the note
     */
    public String getBody();

    public String getBodyAt(int i);

    /**
     * The message category
     */
    public String getCategory();

    /**
     * The summary of the message
     */
    public String getSummary();

    /**
     * The detailed information of the message
     */
    public String getDetail();

    /**
     * The message icon
     */
    public String getIcon();

    /**
     * The priority of the note
     */
    public int getPriority();

    /**
     * The severity of the information represented in the note
     */
    public int getSeverity();

    /**
     * Whether the information represented in the note is important
     */
    public boolean isImportant();

    /**
     * The location the note applies from
     */
    public Location2 getFromLocation();

    /**
     * The location the note applies to
     */
    public Location2 getToLocation();

    /**
     * The target the note applies to
     */
    public Descriptor getTarget();

    /**
     * The message group of the note
     */
    public TalnolorDataTypes.MessageGroup getGroup();

    public int getCount();

    public Set<String> getTags();


}
