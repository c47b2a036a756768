/*
 * Immutable description of one tab: its title, icon resource, position index and the screen it
 * shows. The shorter constructor uses index 0. getFragment and getScreen return the same screen
 * object, once typed as a support Fragment.
 */
package de.talnolor.ui;

import android.support.v4.app.Fragment;

import de.talnolor.framework.BaseDialogFragment;

public class ScreenTab {
    private String title;
    private int iconRes;
    private int index;
    private BaseDialogFragment screen;

    public ScreenTab(String title, int iconRes, BaseDialogFragment screen) {
        this(title, iconRes, 0, screen);
    }

    public ScreenTab(String title, int iconRes, int index, BaseDialogFragment screen) {
        this.title = title;
        this.iconRes = iconRes;
        this.index = index;
        this.screen = screen;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Fragment getFragment() {
        return screen;
    }

    public BaseDialogFragment getScreen() {
        return screen;
    }

    public int getIndex() {
        return index;
    }
}
