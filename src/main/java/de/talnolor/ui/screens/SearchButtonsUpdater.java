/*
 * Keeps the voice and clear buttons of the search input in step, run on the UI thread through
 * refreshButtons. The voice button shows only when speech recognition is available and the field
 * is empty; for example, with "Berlin" typed the voice button hides.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.utils.ViewUtils;

class SearchButtonsUpdater implements Runnable {
    final LocationSearchScreen screen;

    SearchButtonsUpdater(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (this.screen.inputField != null) {
            ViewUtils.setVisible(this.screen.voiceButton, this.screen.hasSpeechRecognizer() && this.screen.inputField.getText().length() == 0);
        }
        if (this.screen.clearButton != null) {
            // If there is no voice button or it is hidden, the clear button takes its place and is
            // enabled only when there is text; otherwise the clear button is removed from the
            // layout with GONE.
            if (this.screen.voiceButton == null || this.screen.voiceButton.getVisibility() != View.VISIBLE) {
                this.screen.clearButton.setVisibility(View.VISIBLE);
                this.screen.clearButton.setEnabled(this.screen.inputField.getText().length() > 0);
                return;
            }
            this.screen.clearButton.setVisibility(View.GONE);
        }
    }
}
