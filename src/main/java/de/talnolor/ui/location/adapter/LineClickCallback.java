package de.talnolor.ui.location.adapter;

import android.view.View;

import de.talnolor.data.model.MessageInfo;

/**
 * Receives the selected line from rows whose line has at least one message.
 */
public interface LineClickCallback {
    /**
     * Is called if a line is selected.
     *
     * @param source The untyped source of the event.
     * @param line Selected line.
     */
    void onLineClick(View source, MessageInfo line);
}
