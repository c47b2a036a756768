/*
 * A click listener for one line row that hands the row view and its MessageInfo to the adapter's
 * callback.
 */
package de.talnolor.ui.location.adapter;

import android.view.View;

import de.talnolor.data.model.MessageInfo;

class LineClickListener implements View.OnClickListener {
    final LocationLinesAdapter adapter;
    private MessageInfo line;

    LineClickListener(LocationLinesAdapter adapter, MessageInfo line) {
        this.adapter = adapter;
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after the rows were built still applies;
        // with none set, the click is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener.onLineClick(v, line);
        }
    }
}
