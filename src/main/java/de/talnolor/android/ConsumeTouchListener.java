package de.talnolor.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener which consumes all events.
 */
class ConsumeTouchListener implements View.OnTouchListener {

	final TabletContentScrollView scrollView;

	ConsumeTouchListener(TabletContentScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Returning true claims every touch, so nothing else receives it.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// Consume the event
		return true;
	}

}
