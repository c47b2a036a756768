/*
 * A pager that refuses touches starting on a sliding-panel filler view and otherwise behaves as
 * its parent class.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import de.talnolor.utils.ViewUtils;

public class NavigateMapCardViewPager extends DisableableViewPager {
	public NavigateMapCardViewPager(Context context) {
		super(context);
	}

	public NavigateMapCardViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN means this view gets no later events of that gesture; the
		// hit test uses raw screen coordinates.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (ViewUtils.findViewAtPoint(this, (int) event.getRawX(), (int) event.getRawY()) instanceof ViewPagerSlidingPanelFillerView))

			return false;

		return super.onTouchEvent(event);
	}
}
