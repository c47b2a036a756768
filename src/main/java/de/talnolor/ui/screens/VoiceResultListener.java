/*
 * Puts the first speech recognition match into the search field. It unregisters itself on any
 * activity result, so it serves a single request. Only request code 9022 with RESULT_OK is read,
 * and the new text passes through the field's text watchers like typed input.
 */
package de.talnolor.ui.screens;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import de.talnolor.android.ActivityResultListener;

class VoiceResultListener implements ActivityResultListener {
    final LocationSearchScreen screen;

    VoiceResultListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.screen.app.getTalnolorApp().unregisterActivityResultListener(this);
        if (requestCode == 9022 && resultCode == Activity.RESULT_OK) {
            List<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (!matches.isEmpty()) {
                this.screen.inputField.setText((CharSequence) matches.get(0));
            }
        }
    }
}
