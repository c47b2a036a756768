package de.talnolor.utils;

import de.talnolor.data.DateTime;

/**
 * Posted to the main looper by PerlRefreshTask, so the timeline renders on the UI thread, where
 * its items are added and removed and its views are drawn.
 */
class PerlRenderRunnable implements Runnable
{
	final PerlTimeline timeline;

	PerlRenderRunnable(PerlTimeline timeline)
	{
		this.timeline = timeline;
	}

	@Override
	public void run()
	{
		timeline.render(new DateTime());
	}
}
