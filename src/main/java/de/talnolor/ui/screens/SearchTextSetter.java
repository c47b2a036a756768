/*
 * Sets the search text on the UI thread. If the field is not bound yet, it stores the text and its
 * selection flag for applyPendingText instead. Either way it then refreshes the buttons.
 */
package de.talnolor.ui.screens;

import android.widget.EditText;

class SearchTextSetter implements Runnable {
    final LocationSearchScreen screen;
    final String text;
    final boolean selectAll;

    SearchTextSetter(LocationSearchScreen screen, String text, boolean selectAll) {
        this.screen = screen;
        this.text = text;
        this.selectAll = selectAll;
    }

    @Override
    public void run() {
        if (this.screen.inputField != null) {
            this.screen.inputField.setText(this.text);
            EditText editText = this.screen.inputField;
            // With "Berlin" and selectAll set, the selection runs from 0 to 6; otherwise the caret
            // sits at 6, after the last character.
            int i = this.selectAll ? 0 : this.text.length();
            editText.setSelection(i, this.text.length());
        } else {
            this.screen.pendingText = this.text;
            this.screen.selectAllOnRestore = this.selectAll;
        }
        this.screen.refreshButtons();
    }
}
