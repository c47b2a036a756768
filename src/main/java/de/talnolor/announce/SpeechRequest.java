/*
 * A queued utterance ordered for a PriorityQueue; VoiceOutputManager checks its timestamp and
 * validUntil before speaking it.
 */
package de.talnolor.announce;

import android.support.annotation.NonNull;

public class SpeechRequest implements Comparable {
    private boolean finished;
    private int priority;
    private String text;
    private long timestamp;
    private long validUntil;

    @Override
    public int compareTo(@NonNull Object other) {
        return compareItems((SpeechRequest) other);
    }

    public String getText() {
        return this.text;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Once finished is true it stays true, because passing false never clears it.
     */
    public void setFinished(boolean fin) {
        this.finished = fin || this.finished;
    }

    public long getValidUntil() {
        return this.validUntil;
    }

    /**
     * Equal requests return 0. Lower priority values sort first, and equal priorities sort by
     * earlier timestamp, so poll returns the oldest request with the lowest priority value.
     */
    public int compareItems(@NonNull SpeechRequest sr) {
        if (equals(sr)) {
            return 0;
        }
        if (sr.getPriority() == getPriority()) {
            return (int) (getTimestamp() - sr.getTimestamp());
        }
        return getPriority() - sr.getPriority();
    }
}
