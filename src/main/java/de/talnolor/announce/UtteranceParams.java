package de.talnolor.announce;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

/**
 * Speech parameters that give each utterance an id, so the engine reports its completion to the
 * voice output.
 */
class UtteranceParams extends HashMap<String, String> {

    UtteranceParams(VoiceOutputManager owner) {
        put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, owner.getClass().getSimpleName() + System.nanoTime());
    }
}
