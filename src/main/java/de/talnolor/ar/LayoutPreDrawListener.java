package de.talnolor.ar;

import android.view.ViewTreeObserver;

/**
 * This listener will be fired when the layout is completely initialized. It
 * will re-measure the layout and start the timers.
 */
class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final ARActivity activity;

	LayoutPreDrawListener(ARActivity activity)
	{
		this.activity = activity;
	}

	public boolean onPreDraw()
	{
		// Only act once per view tree
		activity.stationsLayout.getViewTreeObserver().removeOnPreDrawListener(
				this);

		// Re-measure the station's sizes again, so we can correctly lay them
		// out now.
		activity.measureLayout();

		// Re-initialize the timer after measuring.
		activity.startTimer();
		// The listener is already removed, so measuring and the timer start happen only once.
		// Returning true lets this frame draw.
		return true;
	}
}
