/*
 * Loads message containers from the messages_mapping XML resource once and serves them by key. The
 * constructor walks the resource with a small state machine (NONE, CONTAINER, TAG, FORMAT). Each
 * container collects its tags through a builder, and each tag takes its format from the text
 * inside a format element. Finished containers are stored in a map keyed by their key attribute.
 * If parsing throws, the map is cleared so that lookups find nothing.
 */
package de.talnolor.app.messages;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.android.R;
import de.talnolor.app.config.messages.MessageTag;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Data mapper for {@link MessageContainer}.
 * The containers are parsed once from the messages mapping resource and cached by this singleton.
 */
public class MessageMapping {

    private static MessageMapping instance;

    /**
     * The first call creates the instance from its context; every later call returns that same
     * instance and ignores its argument.
     */
    public static MessageMapping getInstance(Context context) {
        if (instance == null) {
            instance = new MessageMapping(context);
        }

        return instance;
    }

    /**
     * Container key to container; a container repeated with the same key in the XML replaces the
     * earlier one.
     */
    private Map<String, MessageContainer> containers;

    private MessageMapping(Context context) {
        this.containers = new HashMap<>();
        try {
            parse(context.getResources().getXml(R.xml.messages_mapping));
        } catch (Exception ex) {
            ex.printStackTrace();
            this.containers.clear();
        }
    }

    public MessageContainer getContainer(String key) {
        return this.containers.get(key);
    }

    private void parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // State tracks nesting: a tag is only recognised inside a container and a format only
        // inside a tag; start tags in any other position are skipped.
        ParseState state = ParseState.NONE;
        ContainerBuilder container = null;
        MessageTag tag = null;

        int event = parser.getEventType();
        while (event != XmlResourceParser.END_DOCUMENT) {
            if (event == XmlResourceParser.START_TAG) {
                String name = parser.getName();

                // Example: <container key="a"><tag
                // key="b"><format>short</format></tag></container> moves NONE to CONTAINER to TAG
                // to FORMAT, reads "short", then unwinds to NONE and stores container "a" holding
                // tag "b" with format SHORT.
                if ("container".equals(name) && state == ParseState.NONE) {
                    state = ParseState.CONTAINER;
                    String key = parser.getAttributeValue(null, "key");
                    container = new ContainerBuilder(key);
                }

                // A tag element without a key attribute gets a null key, since getAttributeValue
                // returns null for a missing attribute.
                if ("tag".equals(name) && state == ParseState.CONTAINER) {
                    state = ParseState.TAG;
                    String key = parser.getAttributeValue(null, "key");
                    tag = new MessageTag(key);
                }

                if ("format".equals(name) && state == ParseState.TAG) {
                    // switch to format parsing, next event is TEXT
                    state = ParseState.FORMAT;
                }

            } else if (event == XmlResourceParser.END_TAG) {
                String name = parser.getName();

                // End tags are matched by name alone, not by state; the builder is finished here
                // and its result stored under the container's key.
                if ("container".equals(name)) {
                    // container done, append to result
                    MessageContainer end = container.build();
                    this.containers.put(end.getKey(), end);
                    state = ParseState.NONE;
                    container = null;
                }

                // The finished tag goes into the open container builder, and state returns to
                // CONTAINER so further tags can follow.
                if ("tag".equals(name)) {
                    // tag done, append to container builder
                    state = ParseState.CONTAINER;
                    container.addTag(tag);
                    tag = null;
                }

                if ("format".equals(name)) {
                    // format parsing done
                    state = ParseState.TAG;
                }

            } else if (event == XmlResourceParser.TEXT && state == ParseState.FORMAT) {
                // Only text read while in the FORMAT state is used; text in any other state is
                // ignored.
                MessageFormat format = toFormat(parser.getText());
                tag.setFormat(format);
            }
            event = parser.next();
        }
    }

    /**
     * Matches exactly and case-sensitively, so "short" gives SHORT while "Short" or any unknown
     * text falls back to LONG.
     */
    private MessageFormat toFormat(String fromXml) {
        switch (fromXml) {
            case "icon":
                return MessageFormat.ICON;
            case "combined":
                return MessageFormat.COMBINED;
            case "title":
                return MessageFormat.TITLE;
            case "short":
                return MessageFormat.SHORT;
            case "long":
                return MessageFormat.LONG;
            case "attribute":
                return MessageFormat.ATTRIBUTE;
            case "attribute_combined":
                return MessageFormat.ATTRIBUTE_COMBINED;
        }

        // fallback
        return MessageFormat.LONG;
    }

}
