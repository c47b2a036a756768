/*
 * Restarts a one-shot timer on each text edit, so an AutoCompleteTask filters only once typing
 * pauses for filterDelayMillis.
 */
package de.talnolor.android;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

/**
 * Logical class for controlling the timer.
 */
class AutoCompleteTextWatcher implements TextWatcher {

	final DelayedAutoCompleteTextView view;

	AutoCompleteTextWatcher(DelayedAutoCompleteTextView view) {
		this.view = view;
	}

	public void afterTextChanged(Editable s) {
		// Edits made while a completion is being applied are skipped, so picking a suggestion
		// starts no new filtering.
		if (!view.isPerformingCompletion()) {
			if (view.filterTimer != null) view.filterTimer.cancel();
			if (view.dropDownOnResults) {
				// A cancelled Timer cannot schedule again, so each edit needs a fresh one.
				view.filterTimer = new Timer();
				view.filterTimer.schedule(new AutoCompleteTask(view), view.filterDelayMillis);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
