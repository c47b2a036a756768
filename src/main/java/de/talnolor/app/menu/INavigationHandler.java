package de.talnolor.app.menu;

import android.content.Context;

/**
 * Carries out what a menu key stands for.
 */
public interface INavigationHandler {

    /**
     * @return whether the key was handled without opening a stack of its name
     */
    boolean performNavigation(Context context, String key);
}
