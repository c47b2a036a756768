/*
 * A map hint that carries a non-null Runnable, which a consumer runs while the hint text is on
 * screen.
 */
package de.talnolor.maps.overlay2;

import android.support.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

public class RunnableMapHint extends MapHint {

    private Runnable action;

    public RunnableMapHint(TalnolorDataTypes.MapHintType type, String text, @NonNull Runnable action) {
        super(type, text);
        this.action = action;
    }

    public Runnable getAction() {
        return action;
    }
}
