package de.talnolor.announce;

import android.speech.tts.TextToSpeech;

/**
 * Marks the voice output ready once the speech engine has started, and starts speaking what was
 * queued meanwhile.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final VoiceOutputManager owner;
    private TextToSpeech tts;

    TtsInitListener(VoiceOutputManager owner) {
        this.owner = owner;
    }

    void setTextToSpeech(TextToSpeech tts) {
        this.tts = tts;
    }

    @Override
    public void onInit(int status) {
        // The engine may report before setTextToSpeech ran; the owner holds it as well.
        TextToSpeech engine = tts != null ? tts : owner.tts;
        if (status != TextToSpeech.SUCCESS || engine == null) {
            return;
        }
        engine.setOnUtteranceCompletedListener(owner);
        owner.ready = true;
        owner.speakNext();
    }
}
