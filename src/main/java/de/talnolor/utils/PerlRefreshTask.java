package de.talnolor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Time step implementation for the PERL recoloring. This class is called in regular intervals and
 * thus moves the color along the flow of time.
 */
class PerlRefreshTask extends TimerTask
{
	final PerlTimeline timeline;

	/**
	 * Construct for a given timeline.
	 *
	 * @param timeline the timeline to render on each step
	 */
	PerlRefreshTask(PerlTimeline timeline)
	{
		this.timeline = timeline;
	}

	@Override
	public void run()
	{
		// Runs on the Timer's background thread, so the render is posted to the UI thread.
		new Handler(Looper.getMainLooper()).post(new PerlRenderRunnable(timeline));
	}
}
