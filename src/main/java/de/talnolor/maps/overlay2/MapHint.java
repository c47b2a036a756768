package de.talnolor.maps.overlay2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * hint of a given type with a text to show on the map
 */

public class MapHint {

    private TalnolorDataTypes.MapHintType type;
    private String text;

    /**
     * Stores both values as given, without null checks; only the text is exposed.
     */
    public MapHint(TalnolorDataTypes.MapHintType type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
