package de.talnolor.app.config.messages;

import de.talnolor.app.messages.MessageFormat;

/**
 * One tag of a message container: the key a message carries and the format its messages are shown
 * in.
 */
public class MessageTag {

    private final String key;
    private MessageFormat format;

    public MessageTag(String key) {
        this.key = key;
    }

    public MessageTag(String key, MessageFormat format) {
        this.key = key;
        this.format = format;
    }

    public String getKey() {
        return key;
    }

    public MessageFormat getFormat() {
        return format;
    }

    public void setFormat(MessageFormat format) {
        this.format = format;
    }
}
