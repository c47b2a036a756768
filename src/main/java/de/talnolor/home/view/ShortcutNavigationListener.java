/*
 * Navigates to the target of the shortcut at the selected index, using the shortcuts view's
 * shortcutMenu and context.
 */
package de.talnolor.home.view;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.ItemSelectListener;

/**
 * ItemSelectListener for short cuts implementing the navigation when a shortcut is clicked
 */
class ShortcutNavigationListener implements ItemSelectListener {

    final HomeModuleShortcutsView shortcutsView;

    ShortcutNavigationListener(HomeModuleShortcutsView shortcutsView) {
        this.shortcutsView = shortcutsView;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, int idx) {
        // Fails fast with a RuntimeException when shortcutMenu is unset. idx indexes
        // shortcutsView.shortcuts directly, so it must be in range.
        if (shortcutsView.shortcutMenu == null) {
            throw new RuntimeException("navigationHandler was null! Did you call init()?");
        }

        // Perform navigation
        shortcutsView.shortcutMenu.performNavigation(shortcutsView.getContext(), shortcutsView.shortcuts[idx].target);
    }
}
