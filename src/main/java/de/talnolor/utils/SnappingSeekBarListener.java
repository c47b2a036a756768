package de.talnolor.utils;

import android.widget.SeekBar;

/**
 * Performs the standard {@link SeekBar.OnSeekBarChangeListener}
 * actions but only calls the {@link #onSnappedProgressChanged(SeekBar, int, boolean)} if the
 * progress changes when it is rounded to the nearest multiple of a step size.
 */
public abstract class SnappingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private int step;
	private int lastProgress;

	public SnappingSeekBarListener(int step, int startingProgress) {
		this.step = step;
		this.lastProgress = startingProgress;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// snap progress to the nearest step below and adjust position by half a step
		int next = progress / step * step;
		int remainder = progress % step;
		if (remainder > step / 2) {
			next += step;
		}
		// update the seek bar's progress and halt if we hit the top
		next = Math.min(next, seekBar.getMax());
		seekBar.setProgress(next);

		// run subclass listener if we have a different progress from before
		if (lastProgress != next) {
			lastProgress = next;
			onSnappedProgressChanged(seekBar, next, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// implement nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// implement nothing
	}

	protected  abstract void onSnappedProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

}
