package de.talnolor.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Orders PerlRecolorers along a timeline and gives each one the time window in which it recolors.
 * Layout is recomputed lazily in render(), and only after the item list changed.
 */
public class PerlTimeline
{
	private ArrayList<PerlRecolorer> items = new ArrayList<PerlRecolorer>();
	private int referenceTime = -1;

	// this flag indicates that one or more recolorers were added, changed or removed
	// and the layout items function should be called on the next refresh
	private boolean layoutValid = false;

	private Timer refreshTimer;

	/**
	 * Stored as days since 1980. The addItem/insertItem overloads without an explicit time use
	 * this value, which is -1 until this method is called.
	 */
	public void setReferenceTime(DateTime refTime)
	{
		referenceTime = refTime.getDaysSince1980();
	}

	public PerlRecolorer addItem(@NonNull PerlView perlView, int refTime,
			@Nullable Stop2 stop)
	{
		return insertItem(perlView, refTime, stop, null);
	}

	public PerlRecolorer addItem(@NonNull PerlView perlView, @Nullable Stop2 stop)
	{
		return addItem(perlView, referenceTime, stop);
	}

	public PerlRecolorer addItem(@NonNull PerlView perlView)
	{
		return addItem(perlView, referenceTime, null);
	}

	public PerlRecolorer insertItem(@NonNull PerlView perlView, int refTime,
			@Nullable Stop2 stop, @Nullable PerlRecolorer beforeThis)
	{
		PerlRecolorer item = new PerlRecolorer(perlView, refTime, stop);

		// the new item is inserted right after beforeThis, or appended if it is not in the list
		int index = items.indexOf(beforeThis);
		if (index < 0) {
			items.add(item);
		}
		else {
			items.add(index + 1, item);
		}

		layoutValid = false;

		return item;
	}

	public PerlRecolorer insertItem(@NonNull PerlView perlView,
			@Nullable PerlRecolorer beforeThis)
	{
		return insertItem(perlView, referenceTime, null, beforeThis);
	}

	public void removeItem(@NonNull PerlRecolorer item)
	{
		if (items.remove(item)) {
			layoutValid = false;
		}
	}

	public void clear()
	{
		items.clear();
		layoutValid = false;
	}

	/**
	 * reset() must run first so limits from the previous layout don't feed into the new one. Times
	 * are made monotonic before spreadOverlaps reads them.
	 */
	private void layoutItems()
	{
		for (int i = 0; i < items.size(); i++) {
			items.get(i).reset();
		}

		enforceMonotonic();
		spreadOverlaps();

		layoutValid = true;
	}

	/**
	 * Called by the owner and also, on each timer step, by PerlRenderRunnable on the UI thread.
	 */
	public void render(DateTime curTime)
	{
		if (!layoutValid) {
			layoutItems();
		}

		for (int i = 0; i < items.size(); i++) {
			items.get(i).updateRecolor(curTime);
		}
	}

	/**
	 * Renders as of epoch millisecond 0.
	 */
	public void renderAtStart()
	{
		DateTime zero = new DateTime();
		zero.setMillis(0);
		render(zero);
	}

	public void startTimer()
	{
		refreshTimer = new Timer();
		// The first refresh runs immediately, then one runs every 800 ms.
		refreshTimer.schedule(new PerlRefreshTask(this), 0, 800);
	}

	public void stopTimer()
	{
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	/**
	 * A segment runs from an item with an end time to the next item with a start time, and the gap
	 * between them is split among that segment's items. Items before the first segment and after
	 * the last are clamped by alignBefore/alignAfter. The loop always ends because segEnd >
	 * segStart >= startIndex.
	 */
	private void spreadOverlaps()
	{
		int startIndex = 0;
		int segStart = -1, segEnd = -1;
		// first segment start and last segment end, used to align the items outside all segments
		int firstSegStart = -1, lastSegEnd = -1;

		while (true) {
			// Look for the start of a segment (item with end time)
			for (segStart = startIndex; segStart < items.size(); segStart++) {
				if (items.get(segStart).getEndTime() >= 0) {
					break;
				}
			}

			// Look for the end of a segment (item with self start)
			for (segEnd = segStart + 1; segEnd < items.size(); segEnd++) {
				if (items.get(segEnd).getStartTime() >= 0) {
					break;
				}
			}

			// Also reached when there is no segment at all. Both indices are then -1 and the align
			// calls do nothing.
			if (segEnd >= items.size()) {
				alignBefore(firstSegStart);
				alignAfter(lastSegEnd);
				return;
			}

			if (firstSegStart < 0) {
				firstSegStart = segStart;
			}

			distribute(segStart, segEnd);
			lastSegEnd = segEnd;
			startIndex = segEnd;
		}
	}

	/**
	 * Pins every item up to endIndex to the first segment's end time. The segment start itself
	 * keeps the upper limit set by distribute.
	 */
	private void alignBefore(int endIndex)
	{
		if (endIndex >= 0) {
			int upper = items.get(endIndex).getEndTime();
			for (int i = 0; i <= endIndex; i++) {
				items.get(i).setLowerLimit(upper);
			}
			for (int i = 0; i < endIndex; i++) {
				items.get(i).setUpperLimit(upper);
			}
		}
	}

	/**
	 * Mirror of alignBefore for the items after the last segment.
	 */
	private void alignAfter(int startIndex)
	{
		if (startIndex >= 0) {
			int lower = items.get(startIndex).getStartTime();
			for (int i = startIndex; i < items.size(); i++) {
				items.get(i).setUpperLimit(lower);
			}
			for (int i = startIndex + 1; i < items.size(); i++) {
				items.get(i).setLowerLimit(lower);
			}
		}
	}

	/**
	 * Splits the range between the start item's end time and the end item's start time. Each
	 * boundary sits at an odd half-step. Example: indices 0..2, end 100, start 140 give range 40
	 * and count 4, so the upper limits are 110 and 130, and items 1 and 2 get lower limits 110 and
	 * 130. Multiplying before dividing keeps integer precision.
	 */
	private void distribute(int startIndex, int endIndex)
	{
		int upper = items.get(startIndex).getEndTime();
		int lower = items.get(endIndex).getStartTime();

		int range = (lower - upper);
		int count = 2 * (endIndex - startIndex);
		int limit = 0;

		for (int i = startIndex; i <= endIndex; i++) {
			if (i > startIndex) {
				items.get(i).setLowerLimit(limit);
			}
			if (i < endIndex) {
				limit = upper + ((2 * (i - startIndex) + 1) * range / count);
				items.get(i).setUpperLimit(limit);
			}
		}
	}

	/**
	 * Negative times mean unset and are skipped. A time below the running maximum is raised to it,
	 * so times never decrease along the list. Start is handled before end, so an item's end never
	 * precedes its own start.
	 */
	private void enforceMonotonic()
	{
		// make sure each recolorer's start time is not lower
		// than its preceding's end time
		int lastEnd = 0;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getStartTime() >= 0) {
				if (items.get(i).getStartTime() < lastEnd) {
					items.get(i).setStartTime(lastEnd);
				}
				else {
					lastEnd = items.get(i).getStartTime();
				}
			}
			if (items.get(i).getEndTime() >= 0) {
				if (items.get(i).getEndTime() < lastEnd) {
					items.get(i).setEndTime(lastEnd);
				}
				else {
					lastEnd = items.get(i).getEndTime();
				}
			}
		}
	}
}
