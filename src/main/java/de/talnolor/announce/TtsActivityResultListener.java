/*
 * Handles the result of the TTS data check that VoiceOutputManager starts, acting only on that
 * manager's request code.
 */
package de.talnolor.announce;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import de.talnolor.android.ActivityResultListener;

class TtsActivityResultListener implements ActivityResultListener {
    final VoiceOutputManager owner;

    TtsActivityResultListener(VoiceOutputManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VoiceOutputManager.REQUEST_CODE) {
            // Result code 1 replaces any existing engine with a new TextToSpeech; any other result
            // starts TTS data installation instead.
            if (resultCode == 1) {
                if (this.owner.tts != null) {
                    this.owner.tts.shutdown();
                }
                // The init listener is built before the engine and given the engine afterwards,
                // because the constructor needs the listener first.
                TtsInitListener init = new TtsInitListener(this.owner);
                this.owner.tts = new TextToSpeech(this.owner.activity.getContext(), init);
                init.setTextToSpeech(this.owner.tts);
                return;
            }
            this.owner.installTtsData();
        }
    }
}
