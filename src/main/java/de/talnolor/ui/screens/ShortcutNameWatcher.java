/*
 * A text watcher that acts only after each edit, switching the editor fragment's add button on or
 * off from the field's current length.
 */
package de.talnolor.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the add button only while the shortcut has a name.
 */
class ShortcutNameWatcher implements TextWatcher {
    final ShortcutEditorFragment editor;

    ShortcutNameWatcher(ShortcutEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as a name: a field holding a single space has length 1 and enables the
        // button.
        editor.addButton.setEnabled(s.length() != 0);
    }
}
