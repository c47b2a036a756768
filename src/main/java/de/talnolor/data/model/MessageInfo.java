package de.talnolor.data.model;

import de.talnolor.data.Bounds;
import de.talnolor.data.Journey2;
import de.talnolor.data.Note;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Message info objects wrap HIM messages.
 *
 * @see Note
 */
public class MessageInfo implements Journey2, Serializable {

    private String code;
    private String text;
    private String shortText;
    private String title;
    private String subject;
    private String category;
    private String type;
    private int severity;
    private int startHour = 0;
    private int endHour = 0;
    private String header;
    private String footer;
    private String source;
    private String link;
    private String note;
    /**
     * Starts empty. setMessageIds rejects null, so this field is never null.
     */
    private List<String> messageIds = new ArrayList<String>();
    private Bounds validity;

    public MessageInfo() {
    }

    /**
     * Copies all fields of the given message; the HIM message IDs are only
     * copied if it is a MessageInfo.
     *
     * @param original
     *         The message to copy.
     */
    public MessageInfo(Journey2 original) {

        // Takes each value from the original; object values such as validity are shared, not
        // copied.
        this.code = original.getId();
        this.text = original.getItxt();
        this.shortText = original.getItxtS();
        this.title = original.getName();
        this.subject = original.getLineName();
        this.category = original.getCat();
        this.type = original.getNr();
        this.severity = original.getForegroundColor();
        this.startHour = original.getBackgroundColor();
        this.endHour = original.getProductClass();
        this.header = original.getLineId();
        this.footer = original.getDisplayName();
        this.source = original.getAdmin();
        this.link = original.getOp();
        this.note = original.getIconName();
        this.validity = original.getStats();
        // The ID list is shared with the original, not copied. Other Journey2 types leave the
        // empty list.
        if (original instanceof MessageInfo) {
            this.setMessageIds(((MessageInfo) original).getMessageIds());
        }
    }


    @Override
    public String getId() {
        return this.code;
    }

    @Override
    public String getItxt() {
        return this.text;
    }

    @Override
    public String getItxtS() {
        return this.shortText;
    }


    @Override
    public String getAdmin() {
        return this.source;
    }

    @Override
    public String getOp() {
        return this.link;
    }

    @Override
    public String getIconName() {
        return this.note;
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public String getLineName() {
        return this.subject;
    }

    @Override
    public String getCat() {
        return this.category;
    }


    @Override
    public String getNr() {
        return this.type;
    }


    @Override
    public int getForegroundColor() {
        return this.severity;
    }

    @Override
    public int getBackgroundColor() {
        return this.startHour;
    }

    @Override
    public int getProductClass() {
        return this.endHour;
    }

    @Override
    public String getLineId() {
        return this.header;
    }

    @Override
    public String getDisplayName() {
        return this.footer;
    }

    @Override
    public Bounds getStats() {
        return validity;
    }

    /**
     * Obtains the number of distinct HIM message IDs which refer to this message.
     *
     * @return The number of IDs for this HIM Message.
     * @see #getMessageIds()
     */
    public int messageIdCount() {
        return messageIds.size();
    }

    /**
     * Gets the list of HIM message IDs associated to this message.
     *
     * @return The HIM message IDs.
     */
    public List<String> getMessageIds() {
        // Returns the live list; changes show up in every MessageInfo sharing it.
        return messageIds;
    }

    /**
     * Sets the list of IDs associated to this message.
     *
     * @param value
     *         The HIM message IDs.
     */
    public void setMessageIds(List<String> value) {
        if (value == null) {
            throw new IllegalArgumentException("HIM Message ID list must not be null!");
        }
        // The caller's list is stored, not copied.
        messageIds = value;
    }

    @Override
    public boolean equals(final Object that) {

        // Any Journey2 can be equal. Only severity and code are compared; text, title, hours and
        // the ID list are ignored.
        boolean result = false;
        if (that instanceof Journey2) {
            final Journey2 other = (Journey2) that;
            boolean severityEquals =
                    this.getForegroundColor() == other.getForegroundColor();

            boolean codeEquals =
                    this.getId() == null ? other.getId() == null :
                            this.getId().equals(other.getId());

            result = severityEquals && codeEquals;
        }
        return result;
    }

    @Override
    public int hashCode() {

        int result = 0;
        // Uses the same two fields as equals, so equal MessageInfo objects hash alike. For
        // example, severity 2 with a null code gives 34.
        result += this.getForegroundColor() * 17;
        if (this.getId() != null) {
            result += this.getId().hashCode() * 1109;
        }
        return result;
    }

    @Override
    public String toString() {

        // Falls back to Object.toString when the code is null.
        return this.getId() == null ? super.toString() : this.getId();
    }

    /**
     * No associated messages.
     *
     * @return 0
     */
    @Override
    public int getNoteCount() {
        return 0;
    }

    /**
     * No associated messages.
     *
     * @return null
     */
    @Override
    public Note getNote(int n) {
        return null;
    }
}
