/*
 * Applies a hint on the UI thread. If the input field is not bound yet, the hint is kept in
 * pendingHint, which applyPendingText sets once the field exists.
 */
package de.talnolor.ui.screens;

class SearchHintSetter implements Runnable {
    final LocationSearchScreen screen;
    final String hint;

    SearchHintSetter(LocationSearchScreen screen, String hint) {
        this.screen = screen;
        this.hint = hint;
    }

    @Override
    public void run() {
        if (this.screen.inputField != null) {
            this.screen.inputField.setHint(this.hint);
        } else {
            this.screen.pendingHint = this.hint;
        }
    }
}
