/*
 * Builds a comma-separated list of the location's product names, trimmed, with blank names dropped
 * and each repeat kept at its first position, and uses it as both the text and the content
 * description.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the lines that serve a location, each name once, in the order the location gives them.
 */
public class LocationProductsView extends TextView {

    public LocationProductsView(Context context) {
        super(context);
    }

    public LocationProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocation(Location2 location) {
        // A LinkedHashSet drops repeats while keeping first-seen order; names are compared after
        // trimming, so " S1" and "S1" count once.
        Set<String> names = new LinkedHashSet<>();
        // A null location or product list yields empty text, which clears whatever was shown
        // before.
        List<Journey2> products = location != null ? location.getProducts() : null;
        if (products != null) {
            for (Journey2 product : products) {
                String name = product.getName();
                if (name != null && !name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(name);
        }
        // The StringBuilder itself is passed, so no separate String is built for the text.
        setText(text);
        setContentDescription(text);
    }
}
