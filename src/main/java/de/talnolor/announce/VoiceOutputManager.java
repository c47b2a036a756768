/*
 * Runs one shared text-to-speech engine fed from a priority queue of SpeechRequest items.
 * Construction starts the platform's TTS data check, and TtsActivityResultListener then builds the
 * engine or starts data installation. Each completed utterance marks the current request finished
 * and calls speakNext, which polls the queue, drops stale requests and speaks the next one.
 */
package de.talnolor.announce;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;

import java.util.PriorityQueue;

public class VoiceOutputManager implements TextToSpeech.OnUtteranceCompletedListener {
    private static VoiceOutputManager instance = null;
    static final int REQUEST_CODE;
    AppContextProvider activity;
    private SpeechRequest current;
    boolean ready = false;
    private PriorityQueue<SpeechRequest> queue;
    private boolean speaking = false;
    private boolean stopAfterQueue = false;
    private boolean stopped = false;
    private TtsActivityResultListener resultListener;
    TextToSpeech tts;

    static {
        // Masked to the low 8 bits, so the request code lies between 0 and 255.
        REQUEST_CODE = "VoiceOutputManager".hashCode() & 0xff;
    }

    private VoiceOutputManager(AppContextProvider activity) {
        this.activity = activity;
        this.queue = new PriorityQueue<>();
        checkTtsData();
    }

    /**
     * Creates the manager once; later calls only swap in the newest activity provider.
     */
    public static VoiceOutputManager getInstance(AppContextProvider activity) {
        if (instance == null) {
            instance = new VoiceOutputManager(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * An interim release with pending requests only flags a release for when the queue drains.
     * Otherwise the queue is cleared, the singleton is dropped, the data check's listener is removed
     * and TTS is shut down, so the next getInstance starts afresh.
     */
    public void release(boolean interim) {
        if (interim && !this.queue.isEmpty()) {
            this.stopAfterQueue = true;
            return;
        }
        clearQueue();
        if (instance != null) {
            instance.stopped = true;
        }
        instance = null;
        this.activity.getTalnolorApp().removeActivityResultListener(this.resultListener);
        if (this.tts != null) {
            this.tts.shutdown();
        }
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * The result listener is registered before the check starts, so the result is not missed. If
     * no activity handles the check intent, the exception is ignored and nothing further happens
     * here.
     */
    public void checkTtsData() {
        this.resultListener = new TtsActivityResultListener(this);
        this.activity.getTalnolorApp().addActivityResultListener(this.resultListener);
        Intent checkIntent = new Intent();
        checkIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        try {
            this.activity.getTalnolorApp().startActivityForResult(checkIntent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    final void installTtsData() {
        Intent installIntent = new Intent();
        installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        try {
            this.activity.getTalnolorApp().startActivity(installIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Marks the finished request, then starts the next one, so utterances chain one after
        // another.
        if (this.current != null) {
            this.current.setFinished(true);
        }
        speakNext();
    }

    final void speakNext() {
        // A release deferred by release(true) runs only once the queue is empty. While ready is
        // false or nothing is queued, speaking is cleared and requests stay queued.
        if (this.stopAfterQueue && this.queue.isEmpty()) {
            this.stopAfterQueue = false;
            release(false);
        } else if (this.queue.isEmpty() || !this.ready) {
            this.speaking = false;
        } else {
            this.speaking = true;
            SpeechRequest request = this.queue.poll();
            DateTime now = new DateTime();
            // Skip requests that have expired or waited longer than 20 seconds
            if ((request.getValidUntil() != -1 && request.getValidUntil() < now.toLocalMillis()) || now.toLocalMillis() - request.getTimestamp() > 20000) {
                speakNext();
                return;
            }
            this.current = request;
            if (this.tts != null) {
                speak(request.getText());
            }
        }
    }

    private void speak(String text) {
        // Mode 0 is TextToSpeech.QUEUE_FLUSH, which drops anything the engine is still speaking.
        this.tts.speak(text, 0, new UtteranceParams(this));
    }

    public void clearQueue() {
        this.queue.clear();
        if (this.tts != null) {
            // Flushing with 500 ms of silence cuts off any utterance that is still playing.
            this.tts.playSilence(500, 0, null);
        }
    }
}
