package de.talnolor.ui.text;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The shared movement method that makes links in a text view follow taps.
 */
public class LinkMovementProvider extends LinkMovementMethod {

    private static LinkMovementProvider instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementProvider();
        }
        return instance;
    }
}
