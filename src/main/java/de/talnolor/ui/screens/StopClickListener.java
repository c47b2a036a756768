/*
 * Callback for a click on a stop of a journey, passing along the view that was clicked.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.data.Stop2;

public interface StopClickListener {
    public void onStopClick(Stop2 stop, View source);
}
