package de.talnolor.home.view;

import android.graphics.drawable.Drawable;

/**
 * A class containing data, to be displayed in the shortcuts view.
 */
class ShortcutItem {
    /**
     * Immutable; target is passed to performNavigation when the item is selected.
     */
    public final String target;
    public final CharSequence title;
    public final Drawable icon;

    ShortcutItem(String target, CharSequence title, Drawable icon) {
        this.target = target;
        this.title = title;
        this.icon = icon;
    }
}
