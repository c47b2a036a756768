package de.talnolor.app.messages;

/**
 * Output formats of a message tag.
 */
public enum MessageFormat {

    /**
     * Each constant has a lowercase XML spelling in MessageMapping.toFormat; LONG is also the
     * fallback.
     */
    ICON,
    COMBINED,
    TITLE,
    SHORT,
    LONG,
    ATTRIBUTE,
    ATTRIBUTE_COMBINED;

}
