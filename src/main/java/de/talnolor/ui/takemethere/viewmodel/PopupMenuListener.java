/*
 * Maps each of the four icon-menu entries to the matching model action: name editor, camera,
 * gallery or name search.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;

/**
 * Handles selection in the take-me-there icon popup menu.
 */
class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MapTakeMeThereItemEditModel model;

    PopupMenuListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.menu_takemethere_icon) {
            model.openNameEditor();
        } else if (item.getItemId() == R.id.menu_takemethere_camera) {
            model.takePhoto();
        } else if (item.getItemId() == R.id.menu_takemethere_gallery) {
            model.pickImage();
        } else if (item.getItemId() == R.id.menu_takemethere_initials) {
            model.openNameSearch();
        } else {
            // Returning false reports the item as unhandled so the menu can pass it on; every
            // handled item returns true.
            return false;
        }
        return true;
    }
}
