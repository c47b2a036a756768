/*
 * Starts the platform speech recognizer for the one-field search when the voice button is clicked.
 * A SpeechResultListener is registered with the app first, then the recognizer is started for a
 * result; if no activity can take the intent, the voice button is refreshed instead.
 */
package de.talnolor.home.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Starts speech input for the one-field search; the SpeechResultListener takes the answer
 * (request code 9022).
 */
class VoiceSearchClickListener implements View.OnClickListener {

    final HomeModuleOneFieldSearchView view;

    VoiceSearchClickListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for a single best match.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // Added before the start so the listener is already registered when the result arrives.
        view.appManager.getTalnolorApp().addActivityResultListener(new SpeechResultListener(view));
        try {
            view.appManager.getTalnolorApp().startActivityForResult(intent, 9022);
        } catch (ActivityNotFoundException e) {
            view.refreshVoiceButton();
        }
    }
}
