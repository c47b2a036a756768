/*
 * Groups several Note instances under one header and exposes them as a single Note. Messages are
 * appended with addMessage and read back by index through getMessageCount and getMessage. Apart
 * from the header, priority, count and group, the Note getters return null, false or 0, and
 * getTags is the only getter that looks at the held messages.
 */
package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CombinedMessages implements Note {

    /**
     * Read by getCount and never changed in this class, so getCount reports 0.
     */
    private int priority = 0;
    /**
     * Reported by getHeader until setName replaces it.
     */
    private String name = "combined";
    /**
     * Kept in insertion order; getMessage(idx) indexes this list and throws
     * IndexOutOfBoundsException outside 0..getMessageCount()-1.
     */
    private List<Note> messages = new ArrayList<Note>();

    @Override
    public String getHeader() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public int getPriority() {
        // A fixed priority that depends neither on the held messages nor on the priority field.
        return 500;
    }

    @Override
    public int getSeverity() {
        return 0;
    }

    @Override
    public String getHeaderAt(int n) {
        return null;
    }

    @Override
    public String getBodyAt(int n) {
        return null;
    }

    @Override
    public boolean isImportant() {
        return false;
    }

    @Override
    public Location2 getFromLocation() {
        return null;
    }

    @Override
    public Location2 getToLocation() {
        return null;
    }

    @Override
    public int getCount() {
        return priority;
    }

    @Override
    public Descriptor getTarget() {
        return null;
    }

    @Override
    public TalnolorDataTypes.MessageGroup getGroup() {
        return TalnolorDataTypes.MessageGroup.DEFAULT;
    }

    @Override
    public Set<String> getTags() {
        // A new set is built on every call, and a tag carried by several messages appears once:
        // messages tagged {a,b} and {b,c} give {a,b,c}, and no messages give an empty set.
        Set<String> tags = new HashSet<String>();
        for (Note message : messages) {
            for (String tag : message.getTags()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * @param message
     *         message to add
     */
    public void addMessage(Note message) {
        this.messages.add(message);
    }

    /**
     * @return number of combined messages
     */
    public int getMessageCount() {
        return this.messages.size();
    }

    /**
     * @param idx
     *         message index
     * @return the message at the given index
     */
    public Note getMessage(int idx) {
        return this.messages.get(idx);
    }
}
