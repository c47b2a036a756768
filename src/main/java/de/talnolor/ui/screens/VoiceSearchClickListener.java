/*
 * Starts speech input from the voice button through startVoiceSearch, which registers the result
 * listener and launches the recognizer.
 */
package de.talnolor.ui.screens;

import android.view.View;

class VoiceSearchClickListener implements View.OnClickListener {
    final LocationSearchScreen screen;

    VoiceSearchClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        this.screen.startVoiceSearch();
    }
}
