package de.talnolor.android;

import java.util.TimerTask;

/**
 * Timer filter which applies filtering after a given delay.
 */
class AutoCompleteTask extends TimerTask {

	final DelayedAutoCompleteTextView view;

	AutoCompleteTask(DelayedAutoCompleteTextView view) {
		super();
		this.view = view;
	}
	
	@Override
	public void run() {
		// Filters only when the text reaches the threshold; this runs on the timer thread.
		if (view.getText().length() >= view.getThreshold()) view.performFiltering(view.getText(), 0);
		// The timer is single use and cancelled after this run.
		view.filterTimer.cancel();
	}
}
