package de.talnolor.ui.screens;

import android.view.View;

/**
 * Listens for clicks on the "add" button.
 */
class ShortcutAddClickListener implements View.OnClickListener {

    /**
     * The enclosing dialog.
     */
    final ShortcutEditorFragment owner;

    /**
     * Creates a new {@code ShortcutAddClickListener} object.
     *
     * @param owner the context in which the operation takes place.
     */
    ShortcutAddClickListener(ShortcutEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View btn) {
        // The shortcut broadcast is sent first, then the editor is left through the back handling.
        owner.getRequest();
        owner.handleBackKey();
    }

}
