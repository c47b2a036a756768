package de.talnolor.navigation.map;

import android.support.v4.view.ViewPager;

import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * ViewPager.OnPageChangeListener that pauses navigation on page changes not caused by
 * navigation progress and moves the map to the selected page.
 *
 * @see NavigateMapContent
 */
class MapPageChangeListener implements ViewPager.OnPageChangeListener {

	final NavigateMapContent content;

	private boolean suppressSelection;

	MapPageChangeListener(NavigateMapContent content) {
		this.content = content;
		this.suppressSelection = false;
	}

	final void suppressNextSelection() {
		suppressSelection = true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do here.
	}

	@Override
	public void onPageSelected(int position) {
		// Only selections from the user pause navigation; one suppressed selection skips the pause
		// exactly once.
		if (!suppressSelection && content.navigationActive) {
			NavigationManager controller = NavigationManagerHolder.getInstance(content.screen.getApplication());
			controller.pauseNavigation();
		}
		// The map follows every selection, suppressed or not.
		content.showPage(position);
		// Reset after use so the next user swipe pauses again.
		suppressSelection = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing to do here.
	}
}
