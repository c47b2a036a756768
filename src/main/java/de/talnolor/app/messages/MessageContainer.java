package de.talnolor.app.messages;

import de.talnolor.data.Note;

import de.talnolor.app.config.messages.MessageTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Data object for container of message tags.
 * This object additionally provides methods to search for suitable {@link MessageTag} by {@link Note}.
 */
public class MessageContainer {

    protected String key;
    protected List<MessageTag> tags;

    protected MessageContainer() {
        this.tags = new ArrayList<>();
    }

    public String getKey() {
        return this.key;
    }

    public List<MessageTag> getTags() {
        return this.tags;
    }

    /**
     * Returns the first tag in list order whose key the note carries, or null if the note has no
     * tags or none match.
     */
    public MessageTag findTag(Note note) {
        Set<String> noteTags = note.getTags();
        if (noteTags == null || noteTags.isEmpty()) {
            return null;
        }

        for (MessageTag tag : tags) {
            if (noteTags.contains(tag.getKey())) {
                return tag;
            }
        }

        return null;
    }

}
