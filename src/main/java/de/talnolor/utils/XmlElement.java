package de.talnolor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Minimal XML tree that prints itself as markup. Its tag constants are shared with the signet
 * parsing classes.
 */
public class XmlElement {
    static final String SIGNET = "SIGNET";
    static final String HIGHLIGHT = "HIGHLIGHT";
    static final String BG_COLOR = "BG_COLOR";
    static final String FG_COLOR = "FG_COLOR";

    /** Liste der bekannten Tags, die der XmlParser bisher verwendet */
    private static final List<String> KNOWN_TAGS;

    /** Attribute, die einen Farbwert repräsentieren */
    private static final List<String> COLOR_ATTRIBUTES;
    static {
        KNOWN_TAGS = new ArrayList<>();
        KNOWN_TAGS.add(SIGNET);
        KNOWN_TAGS.add(HIGHLIGHT);

        COLOR_ATTRIBUTES = new ArrayList<>();
        COLOR_ATTRIBUTES.add(BG_COLOR);
        COLOR_ATTRIBUTES.add(FG_COLOR);
    }

    /** Liste aller Inhalte, die sich innerhalb des Tags befindet */
    private List<Object> content;

    /**
     * Map mit allen Attributen, key-value-paare identisch mit denen im HTML
     */
    private Map<String, String> attributes;

    /**
     * Name des Tags
     */
    private String tagName;

    /**
     * Die Initialisierung der Daten passiert immer im Konstruktor
     */
    public XmlElement(String tagName) {
        this.tagName = tagName;
        content = new ArrayList<>();
        attributes = new HashMap<>();
    }

    public static boolean isKnownTag(String tag) {
        // Case-sensitive lookup: only "SIGNET" and "HIGHLIGHT" in exactly this spelling count as
        // known.
        return KNOWN_TAGS.contains(tag);
    }

    /**
     * Fuegt einen String-Inhalt dem Element hinzu
     */
    public XmlElement addText(String data) {
        // Text and children share one list and keep their insertion order.
        content.add(data);
        return this;
    }

    /**
     * Fuegt eine neuen Xml-Element als Content hinzu -> erstellt auf diese methode einen verbundenen Baum
     */
    public XmlElement addChild(XmlElement data) {
        content.add(data);
        return this;
    }

    /**
     * Fuegt ein Attribut dem Element hinzu
     */
    public XmlElement addAttribute(String key, String value) {
        // A repeated key replaces the earlier value.
        attributes.put(key, value);
        return this;
    }

    /**
     * Gibt den vollen Baum des Elements als String zurueck
     */
    @Override
    public String toString() {
        String eventType = "";

        // Attribute order follows HashMap iteration and is not guaranteed.
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            eventType += String.format(Locale.getDefault(), " %s=\"%s\"", entry.getKey(), entry.getValue());
        }
        //als nächstes müssen die zum tag gehörigen
        // Inhalte hinzugefügt werden

        String contents = "";
        for (Object o : content) {
            contents += o.toString();
        }

        // Text and attribute values are written unchanged. Example: tag "SIGNET" with bg_color 5
        // and text "RE" gives <SIGNET bg_color="5">RE</SIGNET>.
        return String.format(Locale.getDefault(), "<%s%s>%s</%s>", tagName, eventType, contents, tagName);
    }
}
