package de.talnolor.utils;

import android.text.Editable;

import org.xml.sax.Attributes;

/**
 * Called for every element once the handler is installed, and for closing tags even when the
 * opening tag was not consumed.
 */
public interface SpanTagListener {
    /**
     * Handles tag
     * @param opening true, if opening, false if closing tag
     * @param tag the HTML tag that's been encountered
     * @param output the Editable to which the attributes are recorded
     * @param attributes tag attributes will only set for an opening tag, otherwise null
     * @return true, if the default HTML handler should not use tag (because it was consumed by this listener)
     */
    boolean onTag(boolean opening, String tag, Editable output, Attributes attributes);
}
