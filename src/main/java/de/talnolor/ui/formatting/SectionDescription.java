package de.talnolor.ui.formatting;

import android.content.Context;

import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * The one-line text of a section: its leg description (line name, or the walk or transfer), and
 * for a journey the direction it runs in.
 */
public final class SectionDescription {

    private final String text;

    private SectionDescription(String text) {
        this.text = text;
    }

    public static SectionDescription create(Context context, SectionDetail section) {
        String text = TalnolorTextFormat.getLegDescription(context, section);
        if (section instanceof EditableConnection) {
            String direction = TalnolorTextFormat.getDirectionText((EditableConnection) section);
            if (direction != null && !direction.isEmpty()) {
                text = text == null || text.isEmpty() ? direction : text + " \u2192 " + direction;
            }
        }
        return new SectionDescription(text != null ? text : "");
    }

    public String getText() {
        return text;
    }
}
